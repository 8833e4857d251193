/*
 * Declares OrderCardModel as an empty class with no members.
 */
package com.renvodor.exp.mvp.model

class OrderCardModel
