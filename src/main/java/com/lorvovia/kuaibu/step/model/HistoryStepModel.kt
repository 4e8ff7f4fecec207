/*
 * Parcelable record pairing a step count with its date string.
 */
package com.lorvovia.kuaibu.step.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class HistoryStepModel(val step: Int, val date: String) : Parcelable
