/*
 * Binds contact entries into swipe-draggable rows from item_contract. Each row shows the name, the
 * mobile number and the ratio value in the type field, and taps on its two swipe views go to the
 * child-click listener.
 */
package com.renvodor.exp.ui.adapter

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.ContactsInfoContent

class ContractAdapter(data: MutableList<ContactsInfoContent>?) : BaseItemDraggableAdapter<ContactsInfoContent, BaseViewHolder>(R.layout.item_contract, data) {

    override fun convert(helper: BaseViewHolder, item: ContactsInfoContent) {
        helper.setText(R.id.item_contract_name, item.name)
                .setText(R.id.item_contract_tel, item.mobile)
                .setText(R.id.item_contract_type,item.ratio)

        // The swipe delete view and the content view both report through the adapter's item-child
        // click callback, so the host tells them apart by view id.
        helper.addOnClickListener(R.id.easy_swipe_de)
        helper.addOnClickListener(R.id.easy_swipe_content)
    }
}
