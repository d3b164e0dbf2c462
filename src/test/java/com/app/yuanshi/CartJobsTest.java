/*
 * Robolectric tests of the cart: adding from a product detail or the category list, changing and
 * deleting quantities, the quantity popup's limits, the cart service's refusals and the checkout
 * rules. Helpers drive the detail's quantity popup and the dialog it opens. They reset the toast
 * record before a tap, so each check sees only the message of its own tap. Stub product and cart
 * rows are read, and sometimes edited, through Phone.rows.
 */
package com.app.yuanshi;

import static com.app.yuanshi.ShopHomeJobsTest.openDetail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.app.yuanshi.host.Phone;
import com.app.yuanshi.screen.pay.OrderPayManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The cart's jobs from the start: add to cart, quantities, the cart and its checkout, buy now, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    private static List<JSONObject> cartLines(int pid) throws Exception {
        // The uid comes from the application's user info, so a login must come first.
        int uid = MainApplication.getInstance().getUserInfo().getId();
        return Phone.rows("cart", c -> c.getIntValue("uid") == uid && c.getIntValue("pid") == pid);
    }

    /** Adds a product to the cart from its detail through the quantity popup, typing the quantity when one is given. */
    private static void addFromDetail(Phone phone, int productId, String quantity) {
        openDetail(phone, productId);
        phone.tap("deatil_addCart");
        // Null keeps the popup's default quantity, which the first test shows to be 1.
        if (quantity != null) {
            typeQuantity(phone, quantity);
        }
        phone.tap("productConfirm");
    }

    /** Taps the quantity of the popup and types into the dialog it opens; returns the toast it gave. */
    private static String typeQuantity(Phone phone, String quantity) {
        // Resetting first means a toast left from an earlier step is never returned when this tap
        // shows none.
        ShadowToast.reset();
        phone.tap("productbuy_num");
        // The quantity field is found by walking the latest dialog's view tree.
        EditText input = findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        input.setText(quantity);
        phone.tap("确定");
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search that returns the first EditText under view, or null when there is none.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String toastAfterTap(Phone phone, String idOrText) {
        ShadowToast.reset();
        phone.tap(idOrText);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addToCartFromDetailThenTheCartListsSelectsTotalsAndChecksOutToTheConfirmScreen() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        addFromDetail(phone, 1, null);
        assertTrue(phone.show().contains("toast: 加入购物车成功"));
        assertEquals(1f, cartLines(1).get(0).getFloatValue("number"), 0.001f);

        phone.back();
        phone.tap("cartBtn");
        String cart = phone.show();
        assertTrue(cart, cart.contains("shopcart_storeName \"示例医药有限公司\""));
        assertTrue(cart, cart.contains("pro_name \"阿莫西林胶囊 0.25g*24粒\""));
        // The cart tab's badge counts the single line.
        assertTrue(cart, cart.contains("cartBadgeBtn\n  BadgeView  \"1\""));

        phone.tap("ck_all");
        cart = phone.show();
        // Selecting all shows the line's 12.50 as the total; the confirm screen below shows an
        // order amount of 20.50.
        assertTrue(cart, cart.contains("pro_show_price \"¥12.50\""));
        phone.tap("pro_settle");
        assertEquals(OrderPayManageActivity.class, phone.top().getClass());
        String confirm = phone.show();
        assertTrue(confirm, confirm.contains("confirm_pro_name \"阿莫西林胶囊 0.25g*24粒\""));
        assertTrue(confirm, confirm.contains("orderAmount \"¥20.50\""));
    }

    @Test
    public void quantitiesChangeFromTheCategoryListAndTheCartAndALineIsDeleted() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        phone.tap("categoryBtn");
        phone.tap("cart_add");
        assertEquals(1f, cartLines(1).get(0).getFloatValue("number"), 0.001f);

        phone.tap("cartBtn");
        phone.tap("pro_add");
        assertEquals(2f, cartLines(1).get(0).getFloatValue("number"), 0.001f);
        assertTrue(phone.show().contains("pro_num \"2.0\""));
        phone.tap("pro_sub");
        assertEquals(1f, cartLines(1).get(0).getFloatValue("number"), 0.001f);

        phone.tap("删除");
        assertTrue(cartLines(1).isEmpty());
        assertTrue(phone.show().contains("购物车还是空的"));

        phone.tap("categoryBtn");
        phone.tap("cart_add");
        phone.tap("cart_add");
        assertEquals(2f, cartLines(1).get(0).getFloatValue("number"), 0.001f);
        // Lowers product 1's stock to 1 while the cart holds 2. Reopening the category list reads
        // that stock, and one reduce brings the cart down to 1.
        Phone.rows("products", p -> p.getIntValue("id") == 1).get(0).put("stock", 1); // others bought all but one
        phone.tap("cartBtn");
        phone.tap("categoryBtn"); // the list comes again with that stock
        phone.tap("cart_reduce"); // down to exactly the stock
        assertEquals(1f, cartLines(1).get(0).getFloatValue("number"), 0.001f);
    }

    @Test
    public void quantityPopupRefusesEmptyZeroAndTooLongAndClampsToStockAndToTheLimit() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        openDetail(phone, 9); // mask: sold by the pack of 5, stock 3000, that is 600 packs
        phone.tap("deatil_addCart");
        // Empty text is refused.
        assertEquals("请输入数量", typeQuantity(phone, ""));
        // Ten digits are refused as too large.
        assertEquals("您输入的数据过大", typeQuantity(phone, "1234567890"));
        // 5000 packs is more than 3000 / 5 = 600, so the input is refused and the field is set to
        // 600.
        assertEquals("库存不足", typeQuantity(phone, "5000"));
        assertTrue(phone.show().contains("productbuy_num \"600\""));
        // The dialog takes zero, but confirming it is refused and no cart row appears.
        typeQuantity(phone, "0");
        assertEquals("请输入数量", toastAfterTap(phone, "productConfirm"));
        assertTrue(cartLines(9).isEmpty());

        phone.back();
        openDetail(phone, 2); // ibuprofen in the 8-off special offer: at most 10 a buyer, stock 800
        phone.tap("deatil_addCart");
        // 15 is over the limit of 10, so the field is clamped to 10.
        assertEquals("商品限购10件", typeQuantity(phone, "15"));
        assertTrue(phone.show().contains("productbuy_num \"10\""));
    }

    @Test
    public void cartServiceRefusesAGuestAndAnAddBeyondTheStockThatTheCartAlreadyHolds() throws Exception {
        Phone phone = Phone.start();
        phone.tap("privateSureTv");
        phone.closeAdvert();
        openDetail(phone, 1);
        assertEquals("您需要先登录！", toastAfterTap(phone, "deatil_addCart"));
        phone.back();
        phone.login("13800000001", "123456");
        phone.closeAdvert();

        addFromDetail(phone, 7, "150"); // all of the stock
        phone.back();
        ShadowToast.reset();
        addFromDetail(phone, 7, null);
        assertEquals("库存仅剩150.0", ShadowToast.getTextOfLatestToast());
        assertEquals(150f, cartLines(7).get(0).getFloatValue("number"), 0.001f);
    }

    @Test
    public void checkoutRefusesNothingSelectedAStoresMinimumAndPrescriptionsAcrossStores() throws Exception {
        Phone phone = Phone.startLoggedIn("13800000001", "123456");
        addFromDetail(phone, 7, null); // 32.40 in a store whose minimum is 50
        phone.back();
        phone.back();
        phone.tap("cartBtn");
        assertEquals("您还没有选择商品哦！", toastAfterTap(phone, "pro_settle"));
        phone.tap("ck_all");
        assertEquals("最小购买金额为50.0", toastAfterTap(phone, "pro_settle"));

        addFromDetail(phone, 1, "2"); // a prescription drug of another store, 25.00 more
        phone.back();
        phone.back();
        phone.tap("cartBtn");
        phone.tap("ck_all");
        // 2 × 12.50 = 25.00 from another store puts 57.40 in the cart, but the minimum counts per
        // store, so 32.40 still fails.
        assertEquals("最小购买金额为50.0", toastAfterTap(phone, "pro_settle")); // the other store's 25.00 does not count

        // A second bag makes 2 × 32.40 = 64.80, which meets the minimum, so the remaining refusal
        // is the prescription drug in a second store.
        addFromDetail(phone, 7, null); // a second bag: 64.80 meets that store's minimum
        phone.back();
        phone.back();
        phone.tap("cartBtn");
        phone.tap("ck_all");
        assertEquals("订单里面有处方药，不能多店铺结算", toastAfterTap(phone, "pro_settle"));
    }
}
