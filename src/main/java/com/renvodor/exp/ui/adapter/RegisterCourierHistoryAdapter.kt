/*
 * Shows each audit record's area, creation date and state description in an item_audit_record row.
 */
package com.renvodor.exp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvodor.exp.R
import com.renvodor.exp.data.info.AuditRecordInfoContent

class RegisterCourierHistoryAdapter(data: List<AuditRecordInfoContent>) :
    BaseQuickAdapter<AuditRecordInfoContent, BaseViewHolder>(R.layout.item_audit_record, data) {
    /**
     * A null item passes null to each setText.
     */
    override fun convert(helper: BaseViewHolder, item: AuditRecordInfoContent?) {
        helper.setText(R.id.audit_address,item?.area_chinese)
            .setText(R.id.audit_date,item?.createDate)
            .setText(R.id.audit_state,item?.stateDescription)
    }
}
