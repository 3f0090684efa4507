/*
 * Holds the challenge screens' data as Parcelables so it can go through a Bundle. In every class,
 * createFromParcel reads the fields in the same order and types that writeToParcel wrote them;
 * reordering only one side gives wrong values or a failure. Nested lists of titles and days are
 * written with writeTypedList and read back with createTypedArrayList, using the element class's
 * CREATOR companion.
 */
package velvitro.reader_kotlin.ui.challenges.models

import android.os.Parcel
import android.os.Parcelable
import challenges.ChallengeInfoType

/** A title of a challenge. */
class ChallengeTitle(val id: String, val title: String, val author: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(author)
    }

    /**
     * No file descriptors are written, so 0.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ChallengeTitle> {
        /**
         * Each readString() is asserted non-null; the written fields are never null.
         */
        override fun createFromParcel(source: Parcel) =
            ChallengeTitle(source.readString()!!, source.readString()!!, source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ChallengeTitle>(size)
    }
}

/** A day of a daily challenge: its date (yyyy-MM-dd) and the minutes read. */
class ChallengeDay(val date: String, val minutes: Int) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(date)
        dest.writeInt(minutes)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ChallengeDay> {
        override fun createFromParcel(source: Parcel) = ChallengeDay(source.readString()!!, source.readInt())

        override fun newArray(size: Int) = arrayOfNulls<ChallengeDay>(size)
    }
}

/** The user's goal of titles finished this month. */
class MonthlyChallengeUI(val progress: Int, val goal: Int, val creationDate: Long, val titles: List<ChallengeTitle>) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(progress)
        dest.writeInt(goal)
        dest.writeLong(creationDate)
        // Read back by createTypedArrayList(ChallengeTitle) after the creation date long.
        dest.writeTypedList(titles)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MonthlyChallengeUI> {
        override fun createFromParcel(source: Parcel) = MonthlyChallengeUI(
            source.readInt(), source.readInt(), source.readLong(), source.createTypedArrayList(ChallengeTitle)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<MonthlyChallengeUI>(size)
    }
}

/** The user's goal of minutes read a day, with the past days of the challenge. */
class DailyChallengeUI(val progress: Int, val goal: Int, val creationDate: Long, val pastDays: List<ChallengeDay>) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(progress)
        dest.writeInt(goal)
        dest.writeLong(creationDate)
        dest.writeTypedList(pastDays)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DailyChallengeUI> {
        override fun createFromParcel(source: Parcel) = DailyChallengeUI(
            source.readInt(), source.readInt(), source.readLong(), source.createTypedArrayList(ChallengeDay)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<DailyChallengeUI>(size)
    }
}

/** A challenge the library set for everyone (global) or for this user (assigned). */
class AdminChallengesUI(
    val progress: Int, val goal: Int, val title: String, val infoType: ChallengeInfoType, val endDate: Long,
    val creationDate: Long, val records: List<ChallengeTitle>
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(progress)
        dest.writeInt(goal)
        dest.writeString(title)
        // Written by enum name and read with valueOf, which throws if the name matches no
        // constant.
        dest.writeString(infoType.name)
        dest.writeLong(endDate)
        dest.writeLong(creationDate)
        dest.writeTypedList(records)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AdminChallengesUI> {
        /**
         * Reads in write order: two ints, the title, the info type's name, two longs, then the
         * list.
         */
        override fun createFromParcel(source: Parcel) = AdminChallengesUI(
            source.readInt(), source.readInt(), source.readString()!!, ChallengeInfoType.valueOf(source.readString()!!),
            source.readLong(), source.readLong(), source.createTypedArrayList(ChallengeTitle)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<AdminChallengesUI>(size)
    }
}
