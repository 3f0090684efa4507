package velvitro.reader_kotlin.ui.commons.models

import android.os.Parcel
import android.os.Parcelable

/** An option of a sheet: what it does (id) and what it says. */
data class Option(val id: Int, val title: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(source: Parcel) = Option(source.readInt(), source.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<Option>(size)
    }
}
