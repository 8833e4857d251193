package com.renvodor.exp.data.param

/**
 * Working status update; per the field note, 0 means working.
 */
data class UpdateWorkTypeParam(
    val isJob: Int //是否上班(0.是; 1.否)
)
