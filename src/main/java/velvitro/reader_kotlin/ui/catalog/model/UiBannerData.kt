package velvitro.reader_kotlin.ui.catalog.model

import java.io.Serializable

/** The catalog's banner: a title and its text. */
data class UiBannerData(val title: String, val text: String) : Serializable
