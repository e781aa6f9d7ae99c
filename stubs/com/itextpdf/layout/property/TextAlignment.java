// Stand-in for iText 7's TextAlignment (com.itextpdf.layout.property; iText is AGPL-licensed and
// not used here): text centred on the given point.
package com.itextpdf.layout.property;

public enum TextAlignment {
    CENTER
}
