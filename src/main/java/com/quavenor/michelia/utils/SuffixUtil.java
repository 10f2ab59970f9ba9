/*
 * Classifies a file suffix into a FileType by substring tests run in a fixed order, falling back
 * to UNKNOWN; each call logs its input first.
 */
package com.quavenor.michelia.utils;

public class SuffixUtil {
    /**
     * 根据后缀返回文件类型
     */
    public enum FileType {
        PICTURE, WORD, XLSX, PDF, TXT, PPT, UNKNOWN
    }

    private static final String TAG = "SuffixUtil";

    /**
     * Matching uses contains, not equality, so a whole file name also works and the first matching
     * group wins: "mydoc.pdf" gives WORD because the Word check runs before the PDF check.
     */
    public static FileType SuffixToType(String suffix) {
        //打印后缀
        MyLog.d(TAG, "传入的后缀为：" + suffix);
        //设置默认类型
        FileType fileType = FileType.UNKNOWN;
        if (suffix != null) {
            // Only all-lowercase or all-uppercase spellings match, so "Jpg" ends as UNKNOWN.
            if (suffix.contains("jpg") ||
                    suffix.contains("jpeg") ||
                    suffix.contains("png") ||
                    suffix.contains("bmp") ||

                    suffix.contains("JPG") ||
                    suffix.contains("JPEG") ||
                    suffix.contains("PNG") ||
                    suffix.contains("BMP")) {
                return FileType.PICTURE;
            } else if (suffix.contains("doc") ||
                    suffix.contains("docx") ||

                    suffix.contains("DOC") ||
                    suffix.contains("DOCX")) {
                return FileType.WORD;
            } else if (suffix.contains("pdf") ||
                    suffix.contains("PDF")) {
                return FileType.PDF;
            } else if (suffix.contains("xls") ||
                    suffix.contains("xlsx") ||

                    suffix.contains("XLS") ||
                    suffix.contains("XLSX")) {
                // "xls" is a substring of "xlsx" and "ppt" of "pptx", so the short tests already
                // catch the long forms.
                return FileType.XLSX;
            } else if (suffix.contains("ppt") ||
                    suffix.contains("pptx") ||
                    suffix.contains("PPT") ||
                    suffix.contains("PPTX")) {
                return FileType.PPT;
            } else if (suffix.contains("txt") ||
                    suffix.contains("TXT")) {
                return FileType.TXT;
            }
        }
        // Reached for null or for any suffix that no group matches.
        return fileType;
    }
}
