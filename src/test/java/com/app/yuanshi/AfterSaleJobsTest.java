/*
 * Robolectric tests of a clinic account's after-sale flows, each started from its my page. They
 * cover refunding items of a shipped order, the refusals of a refund request, reviewing a finished
 * order with a photo, and applying for an invoice. Each test taps through screens with Phone by id
 * or visible text, reads the screen dump, and checks the stub server's refunds, reviews and
 * invoices rows. Some stub rows are edited in place before tapping, so that the screens read the
 * edited values.
 */
package com.app.yuanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.activity.ReviewActivity;
import com.app.yuanshi.screen.activity.ReviewSuccessActivity;
import com.app.yuanshi.screen.fapiao.InvoiceShowActivity;
import com.app.yuanshi.screen.order.OrderManageActivity;
import com.app.yuanshi.screen.refund.OrderRefundManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Refund, review and invoice of the clinic's orders, from its "my" page. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {

    @Test
    public void refundForAShippedOrdersItemIsListedAsWaitingForTheGoods() throws Exception {
        Phone phone = clinicOnMyPage();
        // The two 布洛芬 (39.60) were sold below their original 25.00 each, the ten masks at full price:
        // the form for both shows the 10.40 off.
        Phone.rows("orders", o -> o.getIntValue("id") == 1).get(0).getJSONArray("orderItems").getJSONObject(0).put("originalprice", 25f);
        phone.tap("dispatchedBtn");
        phone.tap("医用外科口罩 10只/包");
        phone.tap("orderproduct_return");
        assertTrue(phone.show().contains("选择退款商品"));
        // Checking all items makes one request cover both order items.
        phone.tap("refundAllCheck");
        phone.tap("nextBtn");
        assertEquals(OrderRefundManageActivity.class, phone.top().getClass());
        String form = phone.show();
        assertTrue(form, form.contains("refund_activityprice \"¥10.40\""));
        phone.tap("refund_reasonLy");
        phone.tap("货物与描述不符");
        phone.type("refund_reason_more", "盒子破了");
        phone.tap("refund_confirm_btn");

        String list = phone.show();
        assertTrue(list, list.contains("toast: 申请退款提交成功"));
        assertTrue(list, list.contains("退款/售后"));
        assertTrue(list, list.contains("item_refundOrder_ProName \"布洛芬缓释胶囊 0.3g*20粒\""));
        assertTrue(list, list.contains("item_refundOrder_state \"待退货\""));
        // Order items 101 and 102 each get a refund row whose cause is the picked reason and the
        // typed note joined by a space.
        for (int oiid : new int[]{101, 102}) {
            assertEquals("货物与描述不符 盒子破了", Phone.rows("refunds", r -> r.getIntValue("oiid") == oiid).get(0).getString("cause"));
        }
    }

    /**
     * Three refusals, none of which may add a refunds row: an order past its refund time, no item
     * checked, and no reason picked.
     */
    @Test
    public void refundIsRefusedPastItsTimeWithoutGoodsOrWithoutAReason() throws Exception {
        Phone phone = clinicOnMyPage();
        int refunds = Phone.rows("refunds", r -> true).size();
        phone.tap("lookall");
        phone.tap("钙尔奇碳酸钙D3片 600mg*60片");
        phone.tap("orderproduct_return");
        // The finished order opened from lookall is past its refund time and is refused by a toast
        // before any form opens.
        assertTrue(phone.show().contains("toast: 该订单已超过可退款的时限，如有需要请联系商家"));
        phone.back();

        phone.back();
        phone.tap("dispatchedBtn");
        phone.tap("医用外科口罩 10只/包");
        phone.tap("orderproduct_return");
        // The first tap unchecks the preselected item, so Next is refused; the second tap checks
        // it again.
        phone.tap("refunditemCheck");
        phone.tap("nextBtn");
        assertTrue(phone.show().contains("toast: 请选择要售后的商品"));
        phone.tap("refunditemCheck");
        phone.tap("nextBtn");
        phone.tap("refund_confirm_btn");
        String form = phone.show();
        assertTrue(form, form.contains("toast: 请选择退款原因"));
        // Without a reason the form stays open.
        assertEquals(OrderRefundManageActivity.class, phone.top().getClass());
        // The refunds table must hold as many rows as before.
        assertEquals(refunds, Phone.rows("refunds", r -> true).size());
    }

    @Test
    public void finishedOrderIsReviewedWithAPhoto() throws Exception {
        Phone phone = clinicOnMyPage();
        // "my" page shows its review entry only where app.isSupportReviews(); it opens this screen.
        OrderManageActivity.actionStartReviewOrderList(phone.top());
        // Waits for the review list to load.
        phone.run(2000);
        // mergeReview reviews the order's items on one screen; the end of the test checks two
        // reviews rows for order 2.
        phone.tap("mergeReview");
        assertEquals(ReviewActivity.class, phone.top().getClass());
        phone.type("review_contents", "包装完好，效果不错");
        ViewGroup stars = (ViewGroup) phone.find("review_starts");
        // Clicking the third star (index 2) gives a score of 3, later read as productscore.
        stars.getChildAt(2).performClick();
        phone.tap("addPhotoLy");
        phone.tap("selectPhoto");
        phone.allow();
        // The album answers the picker's request with the picture chosen.
        File picture = new File(phone.top().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        phone.pick(picture);
        phone.run(500);
        assertTrue(phone.show().contains("licenceImg"));
        // The rows are drawn again with the photo: the first keeps its three stars.
        stars = (ViewGroup) phone.find("review_starts");
        // The fourth star (index 3) keeps the grey 0xFFDDDDDD fill, so the redraw kept the
        // three-star choice.
        assertEquals(0xFFDDDDDD, ((GradientDrawable) ((ImageView) stars.getChildAt(3)).getDrawable()).getColor().getDefaultColor());
        assertTrue(phone.show().contains("review_starts_state \"一般\""));
        phone.tap("提交");
        phone.run(1000);

        assertEquals(ReviewSuccessActivity.class, phone.top().getClass());
        phone.tap("reviewSuccess_see");
        String reviewed = phone.show();
        assertTrue(reviewed, reviewed.contains("包装完好，效果不错"));
        // Waits for the reviewed list to load the photo, which shows as licenceImg.
        phone.run(2000);
        String withPhoto = phone.show();
        assertTrue(withPhoto, withPhoto.contains("licenceImg"));
        // The review for order item 201 holds the typed text, a non-empty photo name and score 3.
        JSONObject first = Phone.rows("reviews", r -> r.getIntValue("oiid") == 201).get(0);
        assertEquals("包装完好，效果不错", first.getString("content"));
        assertFalse(first.getString("reviewpic").isEmpty());
        assertEquals(3, first.getIntValue("productscore"));
        assertEquals(2, Phone.rows("reviews", r -> r.getIntValue("oid") == 2).size());
    }

    @Test
    public void invoiceAppliedForAFinishedOrderIsListedWithItsHeader() throws Exception {
        Phone phone = clinicOnMyPage();
        phone.tap("lookall");
        phone.tap("钙尔奇碳酸钙D3片 600mg*60片");
        phone.tap("申请发票");
        assertTrue(phone.show().contains("invoiceTotalTv \"发票金额：￥60.4\""));
        phone.type("invoiceHeaderNameEt", "仁心诊所");
        phone.type("invoiceDutyIdEt", "91310000MA1FL0001X");
        phone.tap("invoiceSubmitTv");
        String detail = phone.show();
        assertTrue(detail, detail.contains("toast: 发票申请已提交"));
        assertTrue(detail, detail.contains("frameButtonTv \"查看发票\""));

        // Two backs return to the my page, where the invoice list is opened.
        phone.back();
        phone.back();
        phone.tap("center_invoicePayLy");
        // The list describes the order by its items and quantities, printed as floats (x1.0).
        assertTrue(phone.show().contains("invoiceOrderproductDes \"钙尔奇碳酸钙D3片x1.0，维生素C片x1.0\""));
        phone.tap("invoiceOrdercode");
        assertEquals(InvoiceShowActivity.class, phone.top().getClass());
        String shown = phone.show();
        assertTrue(shown, shown.contains("发票抬头：仁心诊所"));
        assertTrue(shown, shown.contains("税号：91310000MA1FL0001X"));
        JSONObject invoice = last("invoices");
        assertEquals(2, invoice.getIntValue("oid"));
        assertEquals(60.4f, invoice.getFloatValue("invoicetotal"), 0.001f);
    }

    /**
     * Logs the clinic account in and opens its my page, where each test starts.
     */
    private static Phone clinicOnMyPage() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("userBtn");
        return phone;
    }

    /**
     * Returns a table's last row, taken as the one a test just created; rows.size() - 1 is -1 on
     * an empty table, so get throws.
     */
    private static JSONObject last(String table) {
        List<JSONObject> rows = Phone.rows(table, r -> true);
        return rows.get(rows.size() - 1);
    }
}
