// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.IDCardResult (not served by any registry):
// the fields com.cx.discern.activity.CardDiscernActivity reads. A field the image does not show is an
// empty Word.
package com.baidu.ocr.sdk.model;

import java.util.Map;

public class IDCardResult {
    private final String idCardSide;
    private final Map<String, String> fields;

    /** fields 的键：name gender ethnic birthday address idNumber signDate expiryDate issueAuthority */
    public IDCardResult(String idCardSide, Map<String, String> fields) {
        this.idCardSide = idCardSide;
        this.fields = fields;
    }

    private Word word(String key) {
        return new Word(fields.get(key));
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public Word getName() {
        return word("name");
    }

    public Word getGender() {
        return word("gender");
    }

    public Word getEthnic() {
        return word("ethnic");
    }

    public Word getBirthday() {
        return word("birthday");
    }

    public Word getAddress() {
        return word("address");
    }

    public Word getIdNumber() {
        return word("idNumber");
    }

    public Word getSignDate() {
        return word("signDate");
    }

    public Word getExpiryDate() {
        return word("expiryDate");
    }

    public Word getIssueAuthority() {
        return word("issueAuthority");
    }

    @Override
    public String toString() {
        return "IDCardResult{idCardSide=" + idCardSide + ", " + fields + "}";
    }
}
