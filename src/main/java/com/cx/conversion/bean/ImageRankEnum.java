/*
 * Each constant stores two ints, hang and lie, matching the digits in its name, so RANK2_3 has
 * hang 2 and lie 3.
 */
package com.cx.conversion.bean;

public enum ImageRankEnum {

    RANK1_1(1, 1),
    RANK1_2(1, 2),
    RANK2_1(2, 1),
    RANK2_2(2, 2),
    RANK2_3(2, 3),
    RANK3_1(3, 1),
    RANK3_2(3, 2);

    public int hang, lie;

    ImageRankEnum(int hang, int lie) {
        this.hang = hang;
        this.lie = lie;
    }
}
