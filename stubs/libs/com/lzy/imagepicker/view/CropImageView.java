// Stand-in for ImagePicker's CropImageView (com.lzy.imagepicker.view): only the crop Style enum is used.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style { CIRCLE }
}
