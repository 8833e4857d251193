package com.renvodor.exp.data.param

//orderId	int(11)		id	订单id	0
//step(非必填)	int(3)		step	处理的步骤(6：已发配货通知;8.商家已备货;320.皮重异常;310:毛重异常;10:已发货;4:已到店;5.已完成;)	0
//style(非必填)	int(3)		style	订单的类型(0中转订单 ;1配送订单)	0
//lat(非必填)	double(18,12)		lat	纬度	0
//lng(非必填)	double(18,12)		lng	经度	0
//code(非必填)	string(50)		code	丢件类型(丢件1)	0
//photoId(非必填)	_array		photoIds	上传的凭证id	0
//clientId(非必填)	int(11)		clientId	客户id(商家客户Id)	0
data class UpdateStepParam(
    val orderId: String,
    val step: Int,
    val style: Int,
    val lat: Double,
    val lng: Double,
    val code: String?,
    val photoIds: List<Int>?,
    val clientId: Int?,
    val withinScope: Int //超出范围后传1，已表示责任人
)
