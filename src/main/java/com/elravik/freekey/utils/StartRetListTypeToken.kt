package com.elravik.freekey.utils

import com.google.gson.reflect.TypeToken
import com.elravik.freekey.bean.WQMStartRetItemList

/**
 * Subclassing TypeToken keeps the generic list type at runtime, so Gson can parse the list.
 */
class StartRetListTypeToken : TypeToken<List<WQMStartRetItemList?>?>()
