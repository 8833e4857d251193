package com.renvodor.exp.data.event

//退出客户端事务
class ExitAppEvent
