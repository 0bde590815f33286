/*
 * Parcelable bundle of the chosen interface locales and spoken languages, passed as one value.
 */
package com.quavitro.messenger.onboarding.services.models

import android.os.Parcelable
import com.quavitro.messenger.core.type.Locale
import kotlinx.android.parcel.Parcelize

@Parcelize
class LanguageInformation(val interfaceLocales: List<Locale>,
                          val spokenLanguages: List<Language>) : Parcelable
