// Stand-in for RichText's RichTextConfig (com.zzhoujay.richtext): the builder RichText.from returns.
package com.zzhoujay.richtext;

import android.widget.TextView;

public class RichTextConfig {
    public static class RichTextConfigBuild {
        private final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        // image options: the stand-in shows no images, so autoPlay, scaleType and size have nothing to act on
        public RichTextConfigBuild autoPlay(boolean autoPlay) {
            return this;
        }

        public RichTextConfigBuild scaleType(ImageHolder.ScaleType scaleType) {
            return this;
        }

        public RichTextConfigBuild size(int width, int height) {
            return this;
        }

        public RichText into(TextView textView) {
            return RichText.show(source, textView);
        }
    }
}
