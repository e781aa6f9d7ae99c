// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.Word (not served by any registry):
// one recognised field; its text form is the words.
package com.baidu.ocr.sdk.model;

public class Word {
    private final String words;

    public Word(String words) {
        this.words = words == null ? "" : words;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
