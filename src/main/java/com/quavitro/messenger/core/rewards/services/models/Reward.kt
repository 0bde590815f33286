/*
 * An immutable reward with an icon URL and an earned count; Parcelize generates the Parcelable
 * code.
 */
package com.quavitro.messenger.core.rewards.services.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import java.net.URL

@Parcelize
data class Reward(
    val id: String,
    val label: String,
    val icon: URL,
    val totalEarned: Int = 0
) : Parcelable
