/*
 * Carries the source text, the translated text and both language codes between Android components
 * as a Parcelable. writeToParcel writes four strings in a fixed order, and the Parcel constructor
 * reads them back in that same order. ocrContent is not written, so a bean rebuilt from a parcel
 * has a null ocrContent.
 */
package com.cx.translate.bean

import android.os.Parcel
import android.os.Parcelable
import com.baidu.translate.ocr.entity.OcrContent

class TranslationBean : Parcelable {
     val fromText: String
     var toText: String
     private val fromLanguage: String
     val toLanguage: String

     var ocrContent: OcrContent? = null

     constructor(fromText: String, toText: String, fromLanguage: String, toLanguage: String, ocrContent: OcrContent? = null) {
          this.fromText = fromText
          this.toText = toText
          this.fromLanguage = fromLanguage
          this.toLanguage = toLanguage
          this.ocrContent = ocrContent
     }


     /**
      * A null string read from the parcel becomes "", so the non-null fields always get a value.
      */
     constructor(parcel: Parcel) {
          fromText = parcel.readString() ?: ""
          toText = parcel.readString() ?: ""
          fromLanguage = parcel.readString() ?: ""
          toLanguage = parcel.readString() ?: ""
     }

     override fun writeToParcel(dest: Parcel, flags: Int) {
          dest.writeString(fromText);
          dest.writeString(toText);
          dest.writeString(fromLanguage);
          dest.writeString(toLanguage);
     }


     /**
      * Returning 0 declares that the parcel holds no file descriptors.
      */
     override fun describeContents(): Int {
          return 0
     }

     /**
      * Android locates this Creator through the field named CREATOR when it unparcels the class.
      */
     companion object CREATOR : Parcelable.Creator<TranslationBean> {
          override fun createFromParcel(parcel: Parcel): TranslationBean {
               return TranslationBean(parcel)
          }

          override fun newArray(size: Int): Array<TranslationBean?> {
               return arrayOfNulls(size)
          }
     }


}
