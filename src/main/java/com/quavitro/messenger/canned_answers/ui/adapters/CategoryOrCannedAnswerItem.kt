/*
 * A parcelable sealed type that holds either a canned category or a canned answer, so both kinds
 * can share one list. Each subclass writes its payload and reads it back through its own CREATOR.
 * CategoryItem writes the category's fields inline, while CannedAnswerItem uses writeParcelable,
 * which also records the class. The helper methods compare items by id, either against another
 * item or against a raw id or category id.
 */
package com.quavitro.messenger.canned_answers.ui.adapters

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer

sealed class CategoryOrCannedAnswerItem : Parcelable {
    class CategoryItem (val cannedCategory: CannedCategory) : CategoryOrCannedAnswerItem(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Written inline with no class header, so CREATOR must read it back with
            // CannedCategory.CREATOR in the same order.
            cannedCategory.writeToParcel(parcel, 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CategoryItem> = object :
                Parcelable.Creator<CategoryItem> {
                override fun createFromParcel(parcel: Parcel): CategoryItem {
                    return CategoryItem(
                        cannedCategory = CannedCategory.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<CategoryItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class CannedAnswerItem (val cannedAnswer: CannedAnswer) : CategoryOrCannedAnswerItem(), Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeParcelable also records the class, which readParcelable needs together with a
            // class loader on the reading side.
            parcel.writeParcelable(cannedAnswer, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CannedAnswerItem> = object :
                Parcelable.Creator<CannedAnswerItem> {
                override fun createFromParcel(parcel: Parcel): CannedAnswerItem {
                    return CannedAnswerItem(
                        cannedAnswer = parcel.readParcelable(CannedAnswerItem::class.java.classLoader) as CannedAnswer
                    )
                }

                override fun newArray(size: Int): Array<CannedAnswerItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Two items match only when they are the same subtype with the same id; a category and an
     * answer with equal id strings never match.
     */
    fun isEquals(item: CategoryOrCannedAnswerItem): Boolean {
        return (this is CategoryItem && item is CategoryItem && cannedCategory.id  ==  item.cannedCategory.id) ||
                (this is CannedAnswerItem && item is CannedAnswerItem && cannedAnswer.id == item.cannedAnswer.id)
    }

    fun isSameCannedAnswer(cannedAnswer: CannedAnswer): Boolean {
        return this is CannedAnswerItem && this.cannedAnswer.id == cannedAnswer.id
    }

    fun isSameCategory(category: CannedCategory): Boolean {
        return this is CategoryItem && this.cannedCategory.id == category.id
    }

    /**
     * Unlike isEquals, this matches either kind, so a category and an answer sharing an id both
     * return true.
     */
    fun hasSameId(id: String): Boolean {
        return (this is CategoryItem && this.cannedCategory.id == id) ||
                (this is CannedAnswerItem && this.cannedAnswer.id == id)
    }

    /**
     * Only answers can match, returning true when the answer belongs to the given category;
     * category items always return false.
     */
    fun hasSameCategoryId(categoryId: String): Boolean {
        return this is CannedAnswerItem && this.cannedAnswer.categoryId == categoryId
    }
}
