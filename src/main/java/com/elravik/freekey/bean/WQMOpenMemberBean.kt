package com.elravik.freekey.bean

/** Reply data of a report call; no field of it is read. */
class WQMOpenMemberBean
