package com.renvodor.model.base.data

/**
 * An order's workflow states, in workflow order (compareTo follows it).
 *
 * type is the code of Order.state, the last finished step, and the step code that updateStep
 * sends and StepTimeDate.step carries is the same number (the backend uses these codes too):
 * UNPAID 0, UNRECEIPT 1, RECEIPT 2, PICKUP 3, TO_SHOP 4, DELIVERY 5, ARRIVALS 6, SIGNING 7.
 */
enum class OrderState(val type: Int) {
    /**
     * Declaration order drives compareTo, Next and Last; type drives OrderStateCreate and Step. A
     * new state goes in workflow order with its backend code.
     */
    UNPAID(0),
    UNRECEIPT(1),
    RECEIPT(2),
    PICKUP(3),
    TO_SHOP(4),
    DELIVERY(5),
    ARRIVALS(6),
    SIGNING(7)
}

/**
 * The state with the given code, or null for an unknown code.
 */
fun OrderStateCreate(type: Int): OrderState? = OrderState.values().firstOrNull { it.type == type }

/**
 * The step code of a state.
 */
fun Step(state: OrderState): Int = state.type

/**
 * The state after the given one, or null after SIGNING.
 */
fun Next(state: OrderState): OrderState? = OrderState.values().getOrNull(state.ordinal + 1)

/**
 * Without this name the extension and the top-level Next(OrderState) compile to the same JVM
 * signature.
 */
@JvmName("nextOf")
fun OrderState.Next(): OrderState? = Next(this)

/**
 * The state before the given one, or null before UNPAID.
 */
fun Last(state: OrderState): OrderState? = OrderState.values().getOrNull(state.ordinal - 1)
