/*
 * Counter the entity classes each increment once to claim distinct item types.
 */
package com.renvodor.exp.ui.adapter.entity

var TYPE_IOTOA = 1
