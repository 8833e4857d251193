package com.renvodor.exp.data.event

//0： 重新接单 、 1：接单。2：出定价单
data class HomeSelectEvent(val page : Int = 2)
