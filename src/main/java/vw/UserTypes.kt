package vw

import android.content.Context
import es.velvitro.parana.R

/** The kinds of user a library may ask for at login. */
fun userTypes(context: Context): List<String> = context.resources.getStringArray(R.array.userTypes).toList()
