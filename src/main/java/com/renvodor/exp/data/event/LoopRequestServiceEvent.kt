package com.renvodor.exp.data.event

//0： 重新接单 、 1：接单
data class LoopRequestServiceEvent(val code : Int = 0)
