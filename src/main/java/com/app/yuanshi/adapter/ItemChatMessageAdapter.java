/*
 * Binds chat rows in a RecyclerView, using a receiver layout for messages of type 0 and a
 * self-sent layout for every other type. On each bind, convert hands the row to one of two update
 * methods. Each method first hides every optional block, then shows one block chosen by the fields
 * the ChatMessage carries. Text holding emoji tags is split into parts on a worker thread, each
 * emoji is fetched as a bitmap through Glide, and the resulting spans are posted back through a
 * Handler and appended in order. Image taps open an ImageViewShowPopup, and product and order taps
 * go to the IProductClickListener set by the host.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.BitmapUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.DensityUtil;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ChatMessage;
import com.app.yuanshi.data.MessageAuto;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.screen.popup.ImageViewShowPopup;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemChatMessageAdapter extends BaseRecyclerViewAdapter<ChatMessage> {

	private TextView contentTv;
	/**
	 * Server base URL, read once in the constructor; avatar, emoji and picture URLs are built by
	 * appending a path to it, e.g. serverUrl + "avatar/user/" + "a.png".
	 */
	private String serverUrl;
	/**
	 * Type of the row most recently passed to getItemViewType; getLayoutResourseId reads it to
	 * pick a layout, so the two methods share this value between calls.
	 */
	private int messageType;

	/**
	 * Stores the callback for product and order card taps; while it is null those taps do nothing.
	 */
	public void setProductClickListener(IProductClickListener productClickListener) {
		this.productClickListener = productClickListener;
	}

	private IProductClickListener productClickListener;

	public ItemChatMessageAdapter(Context context, List<ChatMessage> datas) {
		super(context, datas);
		serverUrl = getApp().getAppServerUrl();

	}

	@Override
	public int getItemViewType(int position) {
		// A null or empty list returns -1 without touching messageType.
		if (getmDatas() != null && getmDatas().size() > 0) {
			ChatMessage chatbean = getmDatas().get(position);
			messageType = chatbean.getMessage_type();
			return messageType ;
		}else {
			return -1;
		}

	}

	@Override
	protected int getLayoutResourseId() {
		// Type 0 is the only value that selects the receiver layout; any other value gets the
		// self-sent layout.
		if (messageType == 0) {
			return R.layout.item_chat_receiver;
		}

		return R.layout.item_chat_selfsend;
	}

	@Override
	public void convert(BaseRecyclerViewHolder holder, ChatMessage item, int position) {
		// Type 0 messages go to the receiver binder and every other type to the self-sent binder,
		// matching the layout rule above.
		if (item.getMessage_type() == 0) {
			updateReceiveMessageView(holder, item, position);
		} else {
			updateSendMessageView(holder, item, position);
		}
	}

	private void updateSendMessageView(BaseRecyclerViewHolder holderforsend, ChatMessage chatbean, int position) {

		// The price unit flag is taken from the app only when the sale price type is 0; otherwise
		// prices are shown with pricecompany false.
		boolean pricecompany = false;
		if (getApp().getSalePriceType()==0){
			pricecompany = getApp().isPricecompany();
		}
		TextView tv_sendtime = (TextView) holderforsend.getView(R.id.tv_sendtime);
		ImageButton fail_resend_ib = (ImageButton) holderforsend.getView(R.id.fail_resend_ib);
		// Every optional block is hidden before binding, so a recycled row shows only what this
		// message carries.
		fail_resend_ib.setVisibility(View.GONE);
		ImageView sendloading_iv = (ImageView) holderforsend.getView(R.id.sendloading_iv);
		sendloading_iv.setVisibility(View.GONE);
		final TextView tv_isRead = (TextView) holderforsend.getView(R.id.tv_isRead);
		tv_isRead.setVisibility(View.GONE);
		TextView tv_mine_content = (TextView) holderforsend.getView(R.id.tv_mine_content);
		ImageView send_avatar_iv = (ImageView) holderforsend.getView(R.id.send_avatar_iv);

		LinearLayout right_productLy = (LinearLayout) holderforsend.getView(R.id.right_productLy);
		LinearLayout right_sendMsgLy = (LinearLayout) holderforsend.getView(R.id.right_sendMsgLy);
		right_sendMsgLy.setVisibility(View.GONE);
		ImageView right_ProductImg = (ImageView) holderforsend.getView(R.id.right_ProductImg);
		TextView right_productName = (TextView) holderforsend.getView(R.id.right_productName);
		PriceTextView right_productPrice = (PriceTextView) holderforsend.getView(R.id.right_productPrice);
		right_productLy.setVisibility(View.GONE);

		LinearLayout right_orderLy = (LinearLayout) holderforsend.getView(R.id.right_orderLy);
		ImageView right_orderImg = (ImageView) holderforsend.getView(R.id.right_orderImg);
		TextView right_orderItemName = (TextView) holderforsend.getView(R.id.right_orderItemName);
		TextView right_orderContent = (TextView) holderforsend.getView(R.id.right_orderContent);
		TextView right_orderCode = (TextView) holderforsend.getView(R.id.right_orderCode);
		TextView right_orderCreateTime = (TextView) holderforsend.getView(R.id.right_orderCreateTime);
		right_orderLy.setVisibility(View.GONE);
		final ImageView sendPicture = (ImageView) holderforsend.getView(R.id.sendPicture);
		sendPicture.setVisibility(View.GONE);
		// The send time is set unconditionally, unlike the receiver row, which hides an empty
		// time.
		tv_sendtime.setText(chatbean.getStrtime());
		if (!TextUtils.isEmpty(chatbean.getAvatarname())){
			String url = serverUrl + "avatar/user/" + chatbean.getAvatarname();
			Glide.with(mContext).load(url).into(send_avatar_iv);
		}
		// Branches are tried in the order product, text, order, in-memory bitmap, picture path,
		// and only the first that applies is made visible; a message with none of them shows just
		// the time and avatar.
		if(chatbean.getSendProductInfo()!=null){
			final ProductInfoBean productInfo = chatbean.getSendProductInfo();
			ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),productInfo.getFirstProductImageName(),right_ProductImg ,0);
			right_productName.setText(productInfo.getSyntheticalName(getApp().getPackshowName(),false));
			right_productPrice.setPriceTextWithCompany(productInfo.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()),productInfo.getCompany(),pricecompany);
			right_productLy.setVisibility(View.VISIBLE);
			right_sendMsgLy.setVisibility(View.GONE);
			right_productLy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (productClickListener!=null){
						productClickListener.OnProductClick(productInfo);
					}
				}
			});
		}else if(!TextUtils.isEmpty(chatbean.getContext())){
			String message = chatbean.getContext();
			// Parts are separated by "@!%##"; each <emoji>name</emoji> part is loaded and shown as an image
			tv_mine_content.setText("");
			// A fresh token is tagged onto the view on each bind, and worker appends run only
			// while the tag is still this token, so a row rebound to another message ignores spans
			// from the earlier load.
			final Object emojiToken = new Object();
			tv_mine_content.setTag(R.id.tv_mine_content, emojiToken);
			if (message.contains("<emoji>")){
				// A Handler built with no Looper argument is bound to the thread running this
				// bind, so handleMessage appends on that thread, in the order the worker sent the
				// messages.
				final Handler mEmojiHandler = new Handler() {
					public void handleMessage(Message msg) {
						switch (msg.what) {
							case 0:
								break;
							case 1:
								if(tv_mine_content != null && tv_mine_content.getTag(R.id.tv_mine_content) == emojiToken) {
									SpannableString spannable = (SpannableString) msg.obj;
									tv_mine_content.append(spannable);
								}
								break;
							default:
								break;
						}
					}
				};

				// The match is greedy, so in a part holding two tags the group spans from the
				// first opening tag to the last closing tag.
				final Pattern pattern = Pattern.compile("<emoji>(.*)</emoji>");
				// Example: "hi@!%##<emoji>a.png</emoji>" splits into "hi" and
				// "<emoji>a.png</emoji>"; the first is appended as plain text and the second as an
				// image.
				final String splitmessages[] = message.split("@!%##");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// An interrupted load ends the loop, so the later parts of the message
						// are never appended. An emoji that fails to load is skipped.
						try {

							for (int i = 0; i <splitmessages.length ; i++) {
								String temp = splitmessages[i];
								Matcher matcher = pattern.matcher(temp);
								if (matcher.find()) {
									String url = serverUrl + "sendPicture/emoji/" + matcher.group(1);
									Bitmap bitmap;
									try {
										// submit().get() blocks this worker until Glide finishes
										// the load, which is why the loop runs on its own thread.
										bitmap = Glide.with(mContext).asBitmap().load(url).submit().get();
									} catch (ExecutionException e) {
										e.printStackTrace();
										continue;
									}
									// The whole tag becomes one space and the image span covers
									// the last character; "ok<emoji>a.png</emoji>" becomes "ok "
									// with the emoji drawn over the trailing space.
									SpannableString spannable = new SpannableString(matcher.replaceAll(" "));
									int size = DensityUtil.dp2px(mContext, 18);    //切换后的显示大小
									// The bitmap is scaled to an 18 dp square through
									// BitmapUtil.compass before it goes into the span.
									spannable.setSpan(new ImageSpan(mContext, BitmapUtil.compass(bitmap, size, size)),
											spannable.length() - 1, spannable.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									Message message = new Message();
									message.what = 1;
									message.obj = spannable;
									mEmojiHandler.sendMessage(message);
								} else {
									// Parts without a tag are appended unchanged, so the text
									// between emoji stays in order.
									SpannableString spannable = new SpannableString(temp);
									Message message = new Message();
									message.what = 1;
									message.obj = spannable;
									mEmojiHandler.sendMessage(message);
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

			   } else {
				tv_mine_content.setText(message);
			}
			// The text block is shown at once, and emoji parts fill in as the worker posts them.
			right_sendMsgLy.setVisibility(View.VISIBLE);
		}else if (chatbean.getOrderInfo()!=null){
			// Only the first order item's product supplies the image and name; an order with no
			// items leaves the order card hidden.
			List<OrderItemBean> orderItems = chatbean.getOrderInfo().getOrderItems();
			if (orderItems!=null&&orderItems.size()>0){
				ProductInfoBean productInfo = orderItems.get(0).getProduct();
				ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),productInfo.getFirstProductImageName(),right_orderImg,0);
				right_orderItemName.setText(productInfo.getSyntheticalName(getApp().getPackshowName(),false));
				// Count and total come from the order rather than the listed item, e.g. 3 items
				// totalling 59.9 read 共3件商品：合计¥59.9.
				right_orderContent.setText("共"+chatbean.getOrderInfo().getOrdernumber()+"件商品：合计¥"+chatbean.getOrderInfo().getTotal());
				right_orderCode.setText("订单号："+chatbean.getOrderInfo().getOrdercode());
				right_orderCreateTime.setText("创建时间："+chatbean.getOrderInfo().getCreatedate());
				right_orderLy.setVisibility(View.VISIBLE);
				right_orderLy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (productClickListener!=null){
							productClickListener.onOrderInfoClick(chatbean.getOrderInfo());
						}
					}
				});
			}
		}else if (chatbean.getBitmap()!=null){
			// A bitmap held on the message is checked before the picture path, so when both exist
			// the in-memory image is shown and a tap opens that bitmap in the popup.
			sendPicture.setImageBitmap(chatbean.getBitmap());
			sendPicture.setVisibility(View.VISIBLE);
			sendPicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPhotoBitmap(sendPicture,chatbean.getBitmap());

				}
			});

		}else if (!TextUtils.isEmpty(chatbean.getPicturepath())){
			// The same server URL that is loaded here is handed to the popup on tap.
			final String pictureurl = serverUrl+"sendPicture/"+chatbean.getPicturepath();
			Glide.with(mContext).load(pictureurl).into(sendPicture);
			sendPicture.setVisibility(View.VISIBLE);
			sendPicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPhoto(sendPicture,pictureurl);

				}
			});
		}
	}

	private void updateReceiveMessageView(BaseRecyclerViewHolder holderforreceive, ChatMessage chatbean, int position) {

		TextView tv_receivetime = (TextView) holderforreceive.getView(R.id.tv_receivetime);
		ImageView receive_avatar_iv = (ImageView) holderforreceive.getView(R.id.receive_avatar_iv);
		TextView tv_company_name = (TextView) holderforreceive.getView(R.id.tv_company_name);//公司名
		TextView tv_receive_content = (TextView) holderforreceive.getView(R.id.tv_receive_content);
		ImageView receivePicture = (ImageView) holderforreceive.getView(R.id.receivePicture);
		// A received message can show only a text block or a picture block; both start hidden, as
		// does the auto-message block, which this method never reveals.
		receivePicture.setVisibility(View.GONE);
		tv_receive_content.setVisibility(View.GONE);
		LinearLayout autoMessageLy = (LinearLayout) holderforreceive.getView(R.id.autoMessageLy);
		autoMessageLy.setVisibility(View.GONE);
		RecyclerView autoMessageRv = (RecyclerView)holderforreceive.getView(R.id.autoMessageRv);
		// The sender id is written into the company label, but the label stays hidden.
		tv_company_name.setText(chatbean.getFromid());
		tv_company_name.setVisibility(View.GONE);
		// The cast requires mContext to be an Activity whenever an avatar name is present; the
		// load is skipped when CommonUtil.isDestroy reports that Activity.
		if (!TextUtils.isEmpty(chatbean.getAvatarname()) && !CommonUtil.isDestroy((Activity) this.mContext)){
			// Receiver avatars come from the admin path, unlike the user path used for sent
			// messages.
			String url = serverUrl + "avatar/admin/" + chatbean.getAvatarname();
			Glide.with(mContext).load(url).into(receive_avatar_iv);
		}
		// An empty time hides the label instead of leaving the previous row's text visible.
		if (!TextUtils.isEmpty(chatbean.getStrtime())) {

			tv_receivetime.setText(chatbean.getStrtime());
			tv_receivetime.setVisibility(View.VISIBLE);
		} else {
			tv_receivetime.setVisibility(View.GONE);
		}

		// Text takes priority over a picture; a message with neither leaves both blocks hidden.
		if(!TextUtils.isEmpty(chatbean.getContext())){
			String message = chatbean.getContext();
			// Parts are separated by "@!%##"; each <emoji>name</emoji> part is loaded and shown as an image
		tv_receive_content.setText("");
		// This is the same token guard as on sent text: a recycled row discards spans from a load
		// started for an earlier message.
		final Object emojiToken = new Object();
		tv_receive_content.setTag(R.id.tv_receive_content, emojiToken);
		if (message.contains("<emoji>")) {

			final Handler mEmojiHandler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 0:
							break;
						case 1:
							if(tv_receive_content != null && tv_receive_content.getTag(R.id.tv_receive_content) == emojiToken) {
								SpannableString spannable = (SpannableString) msg.obj;
								tv_receive_content.append(spannable);
							}
							break;
						default:
							break;
					}
				}
			};

			final Pattern pattern = Pattern.compile("<emoji>(.*)</emoji>");

			final String splitmessages[] = message.split("@!%##");
			// Blocking loads stay off the main thread. An emoji that fails to load is skipped.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Each part is posted as its own message in split order, so the Handler
						// rebuilds the text left to right.
						for (int i = 0; i <splitmessages.length ; i++) {
							String temp = splitmessages[i];
							Matcher matcher = pattern.matcher(temp);
							if (matcher.find()) {
								String url = serverUrl + "sendPicture/emoji/" + matcher.group(1);
									Bitmap bitmap;
									try {
										bitmap = Glide.with(mContext).asBitmap().load(url).submit().get();
									} catch (ExecutionException e) {
										e.printStackTrace();
										continue;
									}
									SpannableString spannable = new SpannableString(matcher.replaceAll(" "));
									int size = DensityUtil.dp2px(mContext, 18);    //切换后的显示大小
									spannable.setSpan(new ImageSpan(mContext, BitmapUtil.compass(bitmap, size, size)),
											spannable.length() - 1, spannable.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									Message message = new Message();
									message.what = 1;
									message.obj = spannable;
									mEmojiHandler.sendMessage(message);
							} else {
								SpannableString spannable = new SpannableString(temp);
								Message message = new Message();
								message.what = 1;
								message.obj = spannable;
								mEmojiHandler.sendMessage(message);
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}else{
			tv_receive_content.setText(message);
		}
		tv_receive_content.setVisibility(View.VISIBLE);
	}else if(!TextUtils.isEmpty(chatbean.getPicturepath())&& !CommonUtil.isDestroy((Activity) this.mContext)){
			final String pictureurl = serverUrl+"sendPicture/"+chatbean.getPicturepath();
		Glide.with(mContext).load(pictureurl).into(receivePicture);
		receivePicture.setVisibility(View.VISIBLE);
		receivePicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoto(receivePicture,pictureurl);
			}
		});

	}
}

	/**
	 * Opens the picture popup anchored to the tapped view at the bottom with no offset, loading
	 * the image from the URL.
	 */
	private void showPhoto(View imageView, String pictureurl) {
		ImageViewShowPopup imageViewShowPopup = new ImageViewShowPopup(mContext);
		imageViewShowPopup.setImageView(pictureurl);
		imageViewShowPopup.showAtLocation(imageView, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Opens the same popup as showPhoto, but with an in-memory bitmap instead of a URL.
	 */
	private void showPhotoBitmap(View imageView, Bitmap pictureurl) {
		ImageViewShowPopup imageViewShowPopup = new ImageViewShowPopup(mContext);
		imageViewShowPopup.setImageView(pictureurl);
		imageViewShowPopup.showAtLocation(imageView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 接口点击
	 *
	 * @param item
	 * @param position
	 */
	@Override
	public void itemViewClickListener(ChatMessage item, int position) {

	}
	/**
	 * Callbacks for taps on chat cards: product cards pass their ProductInfoBean and order cards
	 * their UserOrderInfoBean.
	 */
	public interface IProductClickListener {

		void OnProductClick(ProductInfoBean productInfoBean);

		void onClickMessageAutoProblem(MessageAuto message);

		void onOrderInfoClick(UserOrderInfoBean info);
	}
}
