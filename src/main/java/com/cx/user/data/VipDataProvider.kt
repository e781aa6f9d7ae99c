/*
 * Supplies fixed, hard-coded display rows: feature names paired with image resources, a two-column
 * comparison table, and a set of user testimonials. Each list is a companion-object property whose
 * getter builds a new ArrayList on every read, so there is no shared state and no call order to
 * keep. Every read allocates again, and two reads give equal but distinct lists. Text is literal
 * Chinese and images are R.mipmap resource IDs, so any entry added here needs a matching resource
 * to compile.
 */
package com.cx.user.data

import com.cx.user.R

class VipDataProvider {

    /**
     * One row shape shared by data and data2. Every field is nullable and defaults to null, so
     * each list fills only the fields it uses. The Int fields hold R.mipmap resource IDs rather
     * than image data, and the String fields hold display text.
     */
    data class ShowVipDataBean(
        val itemName: String? = null,
        val itemImg: Int? = null,
        val itemImg2: Int? = null,
        val content: String? = null,
        val content2: String? = null
    )

    companion object {
        /**
         * Builds 21 rows, each setting only itemName and itemImg. The fields itemImg2, content and
         * content2 stay null in every row of this list.
         */
        val data: List<ShowVipDataBean>
            get() {
                // Built as a mutable java.util.ArrayList but exposed through the read-only List
                // type, so callers see only List operations.
                val templeData = java.util.ArrayList<ShowVipDataBean>()
                templeData.add(
                    ShowVipDataBean(
                        "文字识别",
                        R.mipmap.vip_wz, null, null, null
                    )
                )
                templeData.add(
                    ShowVipDataBean(
                        "表格识别",
                        R.mipmap.vip_bg, null, null, null
                    )
                )
                templeData.add(
                    ShowVipDataBean(
                        "批量扫描/识别",
                        R.mipmap.vip_pl, null, null, null
                    )
                )
                templeData.add(
                    ShowVipDataBean(
                        "证件扫描",
                        R.mipmap.vip_zj, null, null, null
                    )
                )
                // The one-line calls pass the same positional order as the multi-line ones above:
                // itemItemName, itemImg, itemImg2, content, content2.
                templeData.add(ShowVipDataBean("拍照翻译", R.mipmap.vip_pz, null, null, null))
                templeData.add(ShowVipDataBean("多格式导出", R.mipmap.vip_dgsdc, null, null, null))
                templeData.add(ShowVipDataBean("PDF无水印导出", R.mipmap.vip_wsy, null, null, null))
                templeData.add(ShowVipDataBean("文件扫描", R.mipmap.vip_hb, null, null, null))
                templeData.add(ShowVipDataBean("拼图", R.mipmap.vip_pt, null, null, null))
                templeData.add(ShowVipDataBean("高清扫描", R.mipmap.vip_gq, null, null, null))
                templeData.add(ShowVipDataBean("高清保存相册", R.mipmap.vip_gq_bc, null, null, null))
                templeData.add(ShowVipDataBean("证件照", R.mipmap.vip_zjz, null, null, null))
                templeData.add(ShowVipDataBean("文件合并", R.mipmap.vip_hb, null, null, null))
                templeData.add(ShowVipDataBean("创建文件夹", R.mipmap.vip_dir, null, null, null))
                templeData.add(ShowVipDataBean("拍照搜题", R.mipmap.vip_pzst, null, null, null))
                templeData.add(ShowVipDataBean("老照片修复", R.mipmap.vip_gq_bc, null, null, null))
                templeData.add(ShowVipDataBean("手写识别", R.mipmap.vip_sx, null, null, null))
                templeData.add(ShowVipDataBean("图片转PDF", R.mipmap.vip_tp_ptf, null, null, null))
                templeData.add(ShowVipDataBean("PDF防盗用", R.mipmap.vip_dy, null, null, null))
                templeData.add(ShowVipDataBean("PDF加密/签名", R.mipmap.vip_qm_jm, null, null, null))
                templeData.add(ShowVipDataBean("免广告", R.mipmap.vip_gg, null, null, null))
                return templeData
            }

        /**
         * Builds 20 rows for a two-column table. Column one comes from itemImg or content, and
         * column two from itemImg2 or content2. In every row after the first, exactly one field of
         * each pair is set. For example, "文字识别" sets content "限制次数" and itemImg2 vip_power, while
         * "高清保存相册" sets itemImg vip_no_power and content2 "无限制". Rows follow neither the order nor
         * the exact names of data: "移除广告" appears here where data has "免广告", and data's "文件合并" is
         * absent. Pairing the two lists by index or by name therefore mismatches rows.
         */
        val data2: List<ShowVipDataBean>
            get() {
                val templeData = java.util.ArrayList<ShowVipDataBean>()
                // Every image and text field is null in this leading row, so the 19 feature rows
                // occupy indices 1 to 19.
                templeData.add(
                    ShowVipDataBean(
                        "", null, null, null, null
                    )
                )
                templeData.add(
                    ShowVipDataBean(
                        "文字识别",
                        null,
                        R.mipmap.vip_power, "限制次数", null
                    )
                )
                templeData.add(
                    ShowVipDataBean(
                        "证件扫描",
                        null,
                        R.mipmap.vip_power, "限制次数", null
                    )
                )
                // Here column one is an icon and column two is text, the reverse of the two rows
                // above.
                templeData.add(
                    ShowVipDataBean(
                        "高清保存相册",
                        R.mipmap.vip_no_power, null, null, "无限制"
                    )
                )

                templeData.add(ShowVipDataBean("拍照搜题", null, R.mipmap.vip_power, "限制次数", null))
                templeData.add(ShowVipDataBean("文件扫描", null, R.mipmap.vip_power, "限制次数", null))
                templeData.add(ShowVipDataBean("PDF防盗用", R.mipmap.vip_no_power, R.mipmap.vip_power, null, null))
                templeData.add(ShowVipDataBean("表格识别", null, R.mipmap.vip_power, "限制次数", null))
                templeData.add(ShowVipDataBean("拍照翻译", null, R.mipmap.vip_power, "限制次数", null))
                templeData.add(ShowVipDataBean("拼图", R.mipmap.vip_power, R.mipmap.vip_power, null, null))
                // Both columns are text and both image fields are null, as in the "图片转PDF" row
                // further down.
                templeData.add(
                    ShowVipDataBean(
                        "创建文件夹",
                        null,
                        null,
                        "无限制", "无限制"
                    )
                )
                templeData.add(ShowVipDataBean("老照片修复", R.mipmap.vip_no_power, R.mipmap.vip_power, null, null))
                templeData.add(ShowVipDataBean("PDF加密/签名", R.mipmap.vip_no_power, R.mipmap.vip_power, null, null))
                templeData.add(ShowVipDataBean("批量扫描/识别", R.mipmap.vip_no_power, R.mipmap.vip_power, null, null))
                templeData.add(ShowVipDataBean("多格式导出", R.mipmap.vip_no_power, R.mipmap.vip_power, null, null))
                templeData.add(ShowVipDataBean("高清扫描", R.mipmap.vip_no_power, R.mipmap.vip_power, null, null))
                templeData.add(ShowVipDataBean("证件照", R.mipmap.vip_no_power, R.mipmap.vip_power, null, null))
                templeData.add(ShowVipDataBean("手写识别", R.mipmap.vip_no_power, R.mipmap.vip_power, null, null))
                templeData.add(ShowVipDataBean("图片转PDF", null, null, "无限制", "无限制"))
                templeData.add(ShowVipDataBean("移除广告", R.mipmap.vip_no_power, R.mipmap.vip_power, null, null))
                return templeData
            }

        /**
         * Builds five UserEvaluateBean entries, each from one image resource followed by three
         * strings. The arguments are positional, so their order must match the constructor of
         * UserEvaluateBean.
         */
        val data3: List<UserEvaluateBean>
            get() {
                val templeData = java.util.ArrayList<UserEvaluateBean>()
                templeData.add(
                    UserEvaluateBean(
                        R.mipmap.user_evalaute_head1,
                        "用户甲",
                        "老师",
                        "神奇啊。之前卷子都是手动输入，现在大大提高办公效率！赞赞赞"
                    )
                )
                templeData.add(
                    UserEvaluateBean(
                        R.mipmap.user_evalaute_head2,
                        "用户乙",
                        "学生",
                        "会员超级好用，推荐给了好多同学，拍PPT利器！"
                    )
                )
                templeData.add(
                    UserEvaluateBean(
                        R.mipmap.user_evalaute_head3,
                        "用户丙",
                        "学生",
                        "百度文库下载需要充值vip，还不能复制，这款app完全解决了这个问题，挺好的，推荐使用"
                    )
                )
                templeData.add(
                    UserEvaluateBean(
                        R.mipmap.user_evalaute_head4,
                        "用户丁",
                        "办公族(文员)",
                        "非常方便！识别度和准确率都很高！为我们这些文职工作的人提供给了很大方便。"
                    )
                )
                templeData.add(
                    UserEvaluateBean(
                        R.mipmap.user_evalaute_head5,
                        "用户戊",
                        "办公族(文员)",
                        "昨天为了节约时间，试了一下扫描8张文件，识别率还是很高的，赞一下。已购买终身会员。期待以后更多功能。"
                    )
                )
                // Returns a new list on each read, just like data and data2, so callers may keep
                // or hand off the result without affecting later reads.
                return templeData
            }

    }
}
