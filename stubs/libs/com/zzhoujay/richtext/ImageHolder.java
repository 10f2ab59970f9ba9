// Stand-in for RichText's ImageHolder (com.zzhoujay.richtext): only the ScaleType enum is used.
package com.zzhoujay.richtext;

public class ImageHolder {
    public enum ScaleType { center }
}
