/*
 * Parcels a named summary that holds a list of date strings and a list of key-value expenses.
 * writeToParcel writes the name, then the date list, then the expense count, then each Expense
 * inline. Summary.Creator reads the same sequence back and uses the count to know how many Expense
 * records to rebuild through Expense.CREATOR.
 */
package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcel
import android.os.Parcelable

data class Summary(
    val name: String,
    val date_list: ArrayList<String>,
    val expense_list: ArrayList<Expense>
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
        out.writeStringList(this.date_list)
        // The count prefix lets the reader loop exactly that many times; for example, 3 expenses
        // write 3 and then three key/value pairs.
        out.writeInt(this.expense_list.size)
        this.expense_list.forEach {
            it.writeToParcel(out,flags)
        }
    }

    override fun describeContents(): Int = 0

    data class Expense(
        val key: String,
        val value: Any
    ) : Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(key)
            // writeValue tags the value with its type so that readValue can restore it; the value
            // must be a type that Parcel.writeValue accepts.
            out.writeValue(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<Expense> {
            override fun createFromParcel(parcel: Parcel): Expense {
                return Expense(
                    parcel.readString()!!,
                    parcel.readValue(Expense::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<Expense?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Expense> = Creator()
        }
    }

    class Creator : Parcelable.Creator<Summary> {
        override fun createFromParcel(parcel: Parcel): Summary {
            val name = parcel.readString()!!
            val dateList = parcel.createStringArrayList()
            val expenseListSize = parcel.readInt()
            // Capacity is preset to the count read just before.
            val expenseList = ArrayList<Expense>(expenseListSize)
            for (i in 0 until expenseListSize){
                expenseList.add(Expense.CREATOR.createFromParcel(parcel))
            }

            return Summary(name, dateList!!, expenseList)
        }

        override fun newArray(size: Int): Array<Summary?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Summary> = Creator()
    }
}
