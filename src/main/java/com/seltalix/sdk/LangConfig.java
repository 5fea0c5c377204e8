/*
 * Holds six in-memory tables of login, account and payment message text, and returns the text for
 * a key in the language that SdkConfig currently reports. The constructor fills every table with
 * hard-coded Properties entries and places them in an array whose positions match the one-based
 * value of SdkConfig.getLang(). getInstance lazily creates a single shared object, and findMessage
 * picks a table by that language value on each call. Some values are format patterns with %s
 * slots, which findMessage returns unfilled. Nothing is loaded from files, and the shown code
 * never changes a table after construction.
 */
package com.seltalix.sdk;

import java.util.Properties;

/**
 * Only getInstance shares one object. The constructor is public, so each direct new LangConfig()
 * builds another complete, independent set of all six tables.
 */
public class LangConfig {
/**
 * Holds the shared instance. It stays null until the first getInstance call, and the shown code
 * never clears it, so every later call gets the same object and the same tables.
 */
private static LangConfig instance;
	
	/**
	 * A table's position in this array is what ties it to a language: findMessage reads slot
	 * getLang()-1. This five-element initializer runs before the constructor body, which then
	 * replaces it with a six-element array, so the usable indexes are 0 to 5.
	 */
	private Properties []langTables = new Properties[5];
	
	/**
	 * Fills every table eagerly, so one construction pays for all six languages even though each
	 * lookup reads only one table. The text is written in code, with no file, resource or network
	 * reads.
	 */
	public LangConfig() {
		// Each Properties is a string-keyed hash table. setProperty stores the exact text given,
		// and setting the same key twice in one table keeps only the later value.
		Properties zh_cn = new Properties();
		Properties zh_hk = new Properties();
		Properties en = new Properties();
		Properties th = new Properties();
		Properties vn = new Properties();
		Properties hs = new Properties();
		
		// This order fixes the mapping that findMessage uses: getLang 1 reads zh_cn, 2 zh_hk, 3
		// en, 4 th, 5 vn and 6 hs. Reordering the list changes the language every caller sees. The
		// tables are still empty when placed here and are filled afterwards, which works because
		// the array holds references to these same objects.
		langTables = new Properties[]{
			zh_cn,zh_hk,en,th,vn,hs
		};
		
		// zh_cn sits in slot 0, so it is read for getLang() 1. It is also read when getLang()
		// returns 0 or any negative number, because findMessage clamps those indexes up to 0.
		zh_cn.setProperty("selectpay", "请选择支付方式");
		zh_cn.setProperty("googlepay", "google 支付");
		zh_cn.setProperty("otherpay", "其他支付方式");
		zh_cn.setProperty("loginSetting", "设置");
		// Keys are matched exactly and case-sensitively. A lookup of "switching" in lower case
		// misses this entry, and findMessage returns the key text itself.
		zh_cn.setProperty("Switching", "切换账户");
		zh_cn.setProperty("dialog_message", "再次重启需重新登入游戏");
		zh_cn.setProperty("gameview.fb.binds", "将进行绑定");
		// The stored value here is a single space. Because the key exists, findMessage returns
		// that space rather than falling back to the key. The other tables hold different text
		// under the same key.
		zh_cn.setProperty("gameview.pay.title", " ");
		zh_cn.setProperty("gameview.pay.market", "market");
		zh_cn.setProperty("gameview.charge.title", "充值页面");
		zh_cn.setProperty("gameview.pay.loading", "充值页面...");
		// The key is spelled "cannel" here and in every other table, as is gameview.cannel.
		// findMessage does no approximate matching, so callers must pass this exact spelling.
		zh_cn.setProperty("gameview.pay.user.cannel", "用户取消交易");
		zh_cn.setProperty("gameview.pay.channel", "付费");
		zh_cn.setProperty("gameview.pay.userid", "用户帐号：");
		zh_cn.setProperty("gameview.pay.mcredits", "M Credits：");
		zh_cn.setProperty("gameview.pay.gamename", "游戏名称：");
		zh_cn.setProperty("gameview.pay.productname", "支付名称：");
		zh_cn.setProperty("gameview.pay.not.support", "不支持此付费");
		zh_cn.setProperty("gameview.pay.not.server.error", "付费服务器数据加载异常");
		zh_cn.setProperty("gameview.not.found.data", "找不到付费附加数据");
		zh_cn.setProperty("gameview.data.err", "服务器数据解析错误");
		zh_cn.setProperty("gameview.data.load.error", "加载失败");
		zh_cn.setProperty("gameview.kefu", "客服电话：");
		// Long messages are stored as one string with no line breaks. Any wrapping is left to
		// whatever displays the returned text.
		zh_cn.setProperty("gameview.google.not.support", "手机不支持Google Billing支付 请选择其他支付方式");
		zh_cn.setProperty("gameview.rep.tx.server.error", "无法请求付费服务器,完成的订单失败");
		zh_cn.setProperty("gameview.add.currency", "用户成功付费 增加虚拟币:");
		// Two %s slots separated by an escaped newline, returned unfilled by findMessage.
		// Formatting with arguments "100" and "Gold x5" puts 100 before the colon and Gold x5 on
		// the next line, so arguments must follow slot order.
		zh_cn.setProperty("gameview.mcredits.msg", "%s点 M Credits兑换：\n%s");
		zh_cn.setProperty("gameview.cannel", "取消");
		zh_cn.setProperty("gameview.conversion", "兑换");
		zh_cn.setProperty("gameview.molpay.err", "订单错误Molpay:");
		zh_cn.setProperty("gameview.tx.finish", "订单完成");
		zh_cn.setProperty("gameview.mycard.start", "Mycard支付");
		zh_cn.setProperty("gameview.pay.return", "支付已启动，完成请确认");
		zh_cn.setProperty("gameview.channel.error", "第三方支付异常");
		zh_cn.setProperty("gameview.pay.exist", "返回游戏");
		zh_cn.setProperty("gameview.molstore.choose", "付费");
		zh_cn.setProperty("gameview.mycard.other.pay", "使用Mycard其他方式充值");
		zh_cn.setProperty("gameview.kefu.email", "客服电邮：");
		// One %s slot. Because there is only one, the same single argument fills it in every
		// table, even where the sentence puts the slot at a different position.
		zh_cn.setProperty("gameview.login.success", "欢迎 %s 回到 GameView 360 !");
		zh_cn.setProperty("gameview.retry", "重试");
		zh_cn.setProperty("gameview.back.keyon", "请点击‘返回游戏’ 按钮离开");
		zh_cn.setProperty("gameview.molpay.input.title", "请输入你的联系方式");
		// The capitals in Mobile and Email are part of the key and must be reproduced exactly by
		// callers.
		zh_cn.setProperty("gameview.molpay.Mobile.null", "Mobile 不能为空");
		zh_cn.setProperty("gameview.molpay.Email.null", "Email 不能为空");
		zh_cn.setProperty("gameview.molpay.Email.format", "Email 格式不正确");
		zh_cn.setProperty("gameview.text.not.empty", "code 不能为空");
		zh_cn.setProperty("gameview.username.not.empty", "用户名 不能为空");
		zh_cn.setProperty("gameview.password.not.empty", "密码 不能为空");
		zh_cn.setProperty("gameview.opwd.not.empty", "原密码 不能为空");
		zh_cn.setProperty("gameview.login", "登录");
		zh_cn.setProperty("gameview.reg", "注册");
		zh_cn.setProperty("gameview.pwd.not.same", "两次输入的密码不相同");
		zh_cn.setProperty("gameview.exit", "退出");
		zh_cn.setProperty("gameview.hit.userName", "用户名");
		zh_cn.setProperty("gameview.hit.pwd", "密码");
		zh_cn.setProperty("gameview.hit.opwd", "原密码");
		zh_cn.setProperty("gameview.hit.pwd2", "相同密码");
		zh_cn.setProperty("gameview.mycard.tw", "台湾");
		zh_cn.setProperty("gameview.mycard.other", "海外（新马/香港）");
		zh_cn.setProperty("gameview.hit.email", "Email(可选)");
		zh_cn.setProperty("gameview.hit.resetpwd", "修改密码");
		zh_cn.setProperty("gameview.hit.sbm", "提交");
		zh_cn.setProperty("gameview.hit.forgetpwd", "忘记密码");
		zh_cn.setProperty("gameview.hit.back", "返回");
		// Here the %s sits inside square brackets. findMessage keeps the brackets, and the slot is
		// left for the caller to fill.
		zh_cn.setProperty("forget.mail", "重置密码邮件已经发出，请到邮箱[%s]查收!");
		zh_cn.setProperty("facebook.bind", "绑定facebook");
		zh_cn.setProperty("facebook.bind.success", "绑定成功");
		zh_cn.setProperty("username.match", "用户名必须为英文字母或者数字的组合");
		zh_cn.setProperty("password.match", "密码必须为英文字母或者数字的组合");
		zh_cn.setProperty("click.copy", "(点击复制)");
		zh_cn.setProperty("click.done", "成功复制");
		zh_cn.setProperty("username.lang.is.6", "用户名必须为6位或者以上字符");
		zh_cn.setProperty("pwd.lang.is.6", "密码必须为6位或者以上字符");
		zh_cn.setProperty("guest.login", "游客登录");
		zh_cn.setProperty("guest.bind.account", "绑定游客帐号");
		zh_cn.setProperty("gameview.hit.nicknames", "你的昵称");
		// The full guest-account warning is a single value under one key, so the whole sentence
		// changes with the language and never has to be assembled from parts.
		zh_cn.setProperty("gameview.hit.guestuser", "此帐号为游客帐号，客户端删除后存在丢失的可能性，为了你的帐号安全请尽快绑定帐号");
		zh_cn.setProperty("guest.bind.go", "绑定");
		zh_cn.setProperty("guest.game.go", "进入游戏");
		zh_cn.setProperty("gameview.phb", "排行榜");
		zh_cn.setProperty("gameview.inv.text", "邀请好友");
		// Last entry of the zh_cn block. Any key looked up in slot 0 that is not set above comes
		// back from findMessage as the key string itself.
		zh_cn.setProperty("will.login", "开始登录");
		
		
		//zh_hk
		zh_hk.setProperty("selectpay", "請選擇支付方式");
		// This is the zh_hk block, slot 1, read when getLang() returns 2. Some values in this
		// block, such as this one, are English text, and findMessage returns them as stored.
		zh_hk.setProperty("googlepay", "Google Pay");
		zh_hk.setProperty("otherpay", "Other Pay");
		zh_hk.setProperty("loginSetting", "設置");
		zh_hk.setProperty("Switching", "切換賬戶");
		zh_hk.setProperty("gameview.fb.binds", "將進行綁定");
		zh_hk.setProperty("dialog_message", "再次重启需重新登入游戏");
		
		
		// An empty value still counts as present. findMessage returns "" for this key in this
		// table, not the key text, because getProperty uses its default only when the key is
		// absent.
		zh_hk.setProperty("gameview.pay.title","");
		zh_hk.setProperty("gameview.pay.market", "market");
		zh_hk.setProperty("gameview.charge.title", "儲蓄頁面");
		zh_hk.setProperty("gameview.pay.loading", "儲蓄頁面...");
		zh_hk.setProperty("gameview.pay.user.cannel", "用戶取消交易");
		zh_hk.setProperty("gameview.pay.channel", "付費");
		zh_hk.setProperty("gameview.pay.userid", "用戶帳號：");
		zh_hk.setProperty("gameview.pay.mcredits", "M Credits：");
		zh_hk.setProperty("gameview.pay.gamename", "遊戲名稱：");
		zh_hk.setProperty("gameview.pay.productname", "支付名稱：");
		zh_hk.setProperty("gameview.pay.not.support", "不支持此付費");
		zh_hk.setProperty("gameview.pay.not.server.error", "付費服務器數據加載異常");
		zh_hk.setProperty("gameview.not.found.data", "找不到付費附加數據");
		zh_hk.setProperty("gameview.data.err", "服務器數據解析錯誤");
		zh_hk.setProperty("gameview.data.load.error", "加載失敗");
		zh_hk.setProperty("gameview.kefu", "客服電話：");
		zh_hk.setProperty("gameview.google.not.support", "手機不支持Google Billing支付請選擇其他支付方式");
		zh_hk.setProperty("gameview.rep.tx.server.error", "無法請求付費服務器,完成的訂單失敗");
		zh_hk.setProperty("gameview.add.currency", "用戶成功付費增加虛擬幣:");
		// Same two-slot pattern as in zh_cn, with the slots in the same order, so one argument
		// list formats every table alike.
		zh_hk.setProperty("gameview.mcredits.msg", "%s點M Credits兌換：\n%s");
		zh_hk.setProperty("gameview.cannel", "取消");
		zh_hk.setProperty("gameview.conversion", "兌換");
		zh_hk.setProperty("gameview.molpay.err", "訂單錯誤Molpay:");
		zh_hk.setProperty("gameview.tx.finish", "訂單完成");
		zh_hk.setProperty("gameview.mycard.start", "Mycard支付");
		zh_hk.setProperty("gameview.pay.return", "支付已啟動，完成請確認");
		zh_hk.setProperty("gameview.channel.error", "第三方支付異常");
		zh_hk.setProperty("gameview.pay.exist", "返回游戲");
		zh_hk.setProperty("gameview.molstore.choose", "付費");
		zh_hk.setProperty("gameview.mycard.other.pay", "使用Mycard其他方式充值");
		zh_hk.setProperty("gameview.kefu.email", "客服電郵：");
		// The name slot sits mid-sentence here, as in zh_cn, and the text still names the product.
		zh_hk.setProperty("gameview.login.success", "歡迎 %s 回到 GameView 360 !");
		zh_hk.setProperty("gameview.retry", "重試");
		zh_hk.setProperty("gameview.back.keyon", "請點擊“返回遊戲”按鈕離開");
		zh_hk.setProperty("gameview.molpay.input.title", "請輸入你的聯繫方式");
		zh_hk.setProperty("gameview.molpay.Mobile.null", "Mobile 不能為空");
		zh_hk.setProperty("gameview.molpay.Email.null", "Email 不能為空");
		zh_hk.setProperty("gameview.molpay.Email.format", "Email 格式不正確");
		zh_hk.setProperty("gameview.text.not.empty", "code 不能為空");
		zh_hk.setProperty("gameview.username.not.empty", "用戶名不能為空");
		zh_hk.setProperty("gameview.password.not.empty", "密碼不能為空");
		zh_hk.setProperty("gameview.opwd.not.empty", "原密碼不能為空");
		zh_hk.setProperty("gameview.login", "登錄");
		zh_hk.setProperty("gameview.reg", "註冊");
		zh_hk.setProperty("gameview.pwd.not.same", "兩次輸入的密碼不相同");
		zh_hk.setProperty("gameview.exit", "退出");
		zh_hk.setProperty("gameview.hit.userName", "用戶名");
		zh_hk.setProperty("gameview.hit.opwd", "原密碼");
		zh_hk.setProperty("gameview.hit.pwd", "密碼");
		zh_hk.setProperty("gameview.hit.pwd2", "相同密碼");
		zh_hk.setProperty("gameview.mycard.tw", "台灣");
		zh_hk.setProperty("gameview.mycard.other", "海外（新馬/香港）");
		zh_hk.setProperty("gameview.hit.email", "Email(optional)");
		zh_hk.setProperty("gameview.hit.resetpwd", "修改密碼");
		zh_hk.setProperty("gameview.hit.sbm", "提交");
		zh_hk.setProperty("gameview.hit.forgetpwd", "忘記密碼");
		zh_hk.setProperty("gameview.hit.back", "返回");
		// Bracketed %s slot, as in zh_cn.
		zh_hk.setProperty("forget.mail", "重置密碼郵件已經發出，請到郵箱[%s]查收!");
		zh_hk.setProperty("facebook.bind", "綁定facebook");
		zh_hk.setProperty("facebook.bind.success", "綁定成功");
		zh_hk.setProperty("username.match", "用戶名必須為英文字母或者數字的組合");
		zh_hk.setProperty("password.match", "密碼必須為英文字母或者數字的組合");
		zh_hk.setProperty("click.copy", "(點擊複製)");
		zh_hk.setProperty("click.done", "成功複製");
		zh_hk.setProperty("username.lang.is.6", "用户名必须為6位或以上字符");
		zh_hk.setProperty("pwd.lang.is.6", "密碼必須為6位或以上字符");
		zh_hk.setProperty("guest.login", "遊客登錄");
		zh_hk.setProperty("guest.bind.account", "綁定遊客帳號");
		zh_hk.setProperty("gameview.hit.nicknames", "你的暱稱");
		zh_hk.setProperty("gameview.hit.guestuser", "此帳號為遊客帳號，客戶端刪除後存在丟失的可能性，為了你的帳號安全請盡快綁定帳號");
		zh_hk.setProperty("guest.bind.go", "綁定");
		zh_hk.setProperty("guest.game.go", "進入遊戲");
		zh_hk.setProperty("gameview.phb", "排行榜");
		zh_hk.setProperty("gameview.inv.text", "邀請好友");
		// Last zh_hk entry. The shown code sets no further keys in slot 1 after this point.
		zh_hk.setProperty("will.login", "開始登陸");
		
		
		
		//en
		en.setProperty("googlepay", "Google Pay");
		// This is the en block, slot 2, read when getLang() returns 3. It opens with googlepay,
		// set just above, rather than selectpay. Order within a block has no effect, because
		// Properties finds values by key, not by position.
		en.setProperty("otherpay", "Other Pay");
		en.setProperty("selectpay", "Select Payment Methods");
		en.setProperty("loginSetting", "Setting");
		en.setProperty("Switching", "Switching accounts");
		en.setProperty("gameview.fb.binds", "Will be binding");
		en.setProperty("dialog_message", "Re-login is required to re-activate this function");
		
		en.setProperty("gameview.pay.title", "");
		en.setProperty("gameview.pay.market", "market");
		en.setProperty("gameview.charge.title", "Payment");
		en.setProperty("gameview.pay.loading", "Payment... ");
		// Leading and trailing spaces in values such as this one are stored and returned
		// unchanged, because findMessage does no trimming.
		en.setProperty("gameview.pay.user.cannel", " user cancel the transaction ");
		en.setProperty("gameview.pay.channel", "Payment");
		en.setProperty("gameview.pay.userid", " User ID: ");
		en.setProperty("gameview.pay.mcredits", "M Credits:");
		en.setProperty("gameview.pay.gamename", " Game Name: ");
		en.setProperty("gameview.pay.productname", " payment name:");
		en.setProperty("gameview.pay.not.support", " does not support this pay ");
		en.setProperty("gameview.pay.not.server.error", " pay- server data load exception");
		en.setProperty("gameview.not.found.data", " can not be found to pay the additional data ");
		en.setProperty("gameview.data.err", "server data parsing error");
		en.setProperty("gameview.data.load.error", " failed to load ");
		en.setProperty("gameview.kefu", " Customer Service Phone: ");
		en.setProperty("gameview.google.not.support", " phone does not support Google Billing payment please choose another payment method ");
		en.setProperty("gameview.rep.tx.server.error", " can not request payment server , complete the order failed");
		en.setProperty("gameview.add.currency", " user successfully pay increase virtual currency : ");
		// Same two-slot order as the other tables: the point count comes first and the second
		// value goes after the newline.
		en.setProperty("gameview.mcredits.msg", "%s point M Credits Conversion : \n%s");
		en.setProperty("gameview.cannel", " Cancel");
		en.setProperty("gameview.conversion", " Exchange ");
		en.setProperty("gameview.molpay.err", " order errors Molpay:");
		en.setProperty("gameview.tx.finish", " order fulfillment ");
		en.setProperty("gameview.mycard.start", "Mycard payment");
		en.setProperty("gameview.pay.return", " payment has started , completion please confirm ");
		en.setProperty("gameview.channel.error", " third party payment exception");
		en.setProperty("gameview.pay.exist", " return game");
		en.setProperty("gameview.molstore.choose", "Payment");
		en.setProperty("gameview.mycard.other.pay", " recharge using Mycard otherwise ");
		en.setProperty("gameview.kefu.email", " customer service e-mail : ");
		// Here the %s comes at the end of the sentence, yet callers pass the same single argument
		// as for the other tables.
		en.setProperty("gameview.login.success", "Welcome back to  GameView 360 , %s !");
		en.setProperty("gameview.retry", "Retry");
		en.setProperty("gameview.back.keyon", "press button back to game!");
		en.setProperty("gameview.molpay.input.title", "Your Contact Info");
		en.setProperty("gameview.molpay.Mobile.null", "Mobile not be empty");
		en.setProperty("gameview.molpay.Email.null", "Email not be empty");
		en.setProperty("gameview.molpay.Email.format", "Email Incorrect format");
		en.setProperty("gameview.text.not.empty", "code can not empty");
		en.setProperty("gameview.username.not.empty", "user name can not be null");
		en.setProperty("gameview.password.not.empty", "password can not be empty");
		en.setProperty("gameview.opwd.not.empty", "original password can not be empty");
		en.setProperty("gameview.login", "login");
		en.setProperty("gameview.reg", "Sign Up");
		en.setProperty("gameview.pwd.not.same", "two passwords are not the same");
		en.setProperty("gameview.exit", "EXIT");
		en.setProperty("gameview.hit.userName", "username");
		en.setProperty("gameview.hit.pwd", "password");
		en.setProperty("gameview.hit.opwd", "Original Password");
		en.setProperty("gameview.hit.pwd2", "password again");
		en.setProperty("gameview.mycard.tw", "Taiwan");
		en.setProperty("gameview.mycard.other", "Overseas (Malaysia / Hong Kong)");
		en.setProperty("gameview.hit.email", "Email(optional)");
		en.setProperty("gameview.hit.resetpwd", "Change Password");
		en.setProperty("gameview.hit.sbm", "Submit");
		en.setProperty("gameview.hit.forgetpwd", "Forgot password");
		en.setProperty("gameview.hit.back", "back");
		// The slot here has no brackets. The punctuation around %s varies from table to table, so
		// callers that supply only the value get each language's own punctuation.
		en.setProperty("forget.mail", "Reset Password message has been sent, please check your mailbox %s!");
		en.setProperty("facebook.bind", "Binding facebook");
		en.setProperty("facebook.bind.success", "Binding success");
		en.setProperty("username.match", "user name must be a combination of English letters or numbers");
		en.setProperty("password.match", "password must be a combination of English letters or numbers");
		en.setProperty("click.copy", "(Click To Copy)");
		en.setProperty("click.done", "copy done!");
		en.setProperty("username.lang.is.6", "user name must be 6 or more letters");
		en.setProperty("pwd.lang.is.6", "password must be 6 or more letters");
		en.setProperty("guest.login", "Guest Login");
		en.setProperty("guest.bind.account", "Binding Guest Account");
		en.setProperty("gameview.hit.nicknames", "nicknames");
		en.setProperty("gameview.hit.guestuser", "Your account is Guest Account,When uninstall the app the account maybe loss,to make sure your account save ,Binding the account as soon as possible");
		en.setProperty("guest.bind.go", "Binding");
		en.setProperty("guest.game.go", "Play");
		en.setProperty("gameview.phb", "Score Rank");
		en.setProperty("gameview.inv.text", "Invite");
		en.setProperty("will.login", "Began landing");
		
		//th
		th.setProperty("selectpay", "เลือกวิธีเติมเงิน");
		// This is the th block, slot 3, read when getLang() returns 4. The block opens with
		// selectpay, set just above.
		th.setProperty("googlepay", "Google Pay");
		th.setProperty("otherpay", "ช่องทางอื่น");
		th.setProperty("loginSetting", " ตั้งค่า");
		th.setProperty("Switching", "เปลี่ยนไอดี");
		th.setProperty("gameview.fb.binds", "ผูกไอดี");
		th.setProperty("dialog_message", "ต้องล็อคอินซ้ำเพื่อเปิดใช้งานฟังก์ชั่นนี้");
		
		
		th.setProperty("gameview.pay.title", "");
		th.setProperty("gameview.pay.market", "market");
		th.setProperty("gameview.charge.title", "เลือกการชำระเงิน");
		th.setProperty("gameview.pay.loading", "เลือกการชำระเงิน... ");
		th.setProperty("gameview.pay.user.cannel", " ผู้เล่นยกเลิกการดำเนินการ ");
		th.setProperty("gameview.pay.channel", "ช่องทางเติมเงิน");
		th.setProperty("gameview.pay.userid", " ไอดีผู้เล่น: ");
		th.setProperty("gameview.pay.mcredits", "M Credits:");
		th.setProperty("gameview.pay.gamename", " ชื่อเกม: ");
		th.setProperty("gameview.pay.productname", " แพคเกจ:");
		th.setProperty("gameview.pay.not.support", " ไม่รองรับช่องทางนี้ ");
		th.setProperty("gameview.pay.not.server.error", " เซิฟเวอร์ผิดพลาด");
		th.setProperty("gameview.not.found.data", " ไม่พบข้อมูลการเติมเงิน ");
		th.setProperty("gameview.data.err", "เซิฟเวอร์จำแนกข้อมูลไม่ได้");
		th.setProperty("gameview.data.load.error", " เติมไม่สำเร็จ ");
		th.setProperty("gameview.kefu", " ฝ่ายบริการลูกค้า: ");
		th.setProperty("gameview.google.not.support", " โทรศัพท์ไม่รองรับการเติมเงินทางกูเกิ้ล กรุณาเลือกวิธีเติมเงินอื่น ");
		th.setProperty("gameview.rep.tx.server.error", " เซิฟเวอร์ไม่ตอบสนอง ทำรายการล้มเหลว");
		th.setProperty("gameview.add.currency", " ผู้ใช้เติมเงินสำเร็จ : ");
		// The extra spaces around the first %s are part of the value and remain after formatting.
		th.setProperty("gameview.mcredits.msg", "  %s  M Credits ถูกเปลี่ยนเป็น: \n%s");
		th.setProperty("gameview.cannel", " ยกเลิก");
		th.setProperty("gameview.conversion", " แลกเปลี่ยน ");
		th.setProperty("gameview.molpay.err", " คำสั่ง  Mol ผิดพลาด:");
		th.setProperty("gameview.tx.finish", " คำสั่งซื้อสำเร็จ ");
		th.setProperty("gameview.mycard.start", "บัตรเติมเงินของฉัน");
		th.setProperty("gameview.pay.return", " เติมเงินสำเร็จ , กรุณายืนยัน ");
		th.setProperty("gameview.channel.error", " ช่องทางเติมเงินนี้ขัดข้อง");
		th.setProperty("gameview.pay.exist", " กลับสู่เกม");
		th.setProperty("gameview.molstore.choose", "เติมเงิน");
		th.setProperty("gameview.mycard.other.pay", " ใช้บัตรอื่นเติมเงิน ");
		th.setProperty("gameview.kefu.email", " อีเมลล์แจ้งปัญหา : ");
		// Single %s slot for the welcome line, filled the same way as in the other tables.
		th.setProperty("gameview.login.success", "ยินดีต้อนรับสู่  GameView 360 , %s !");
		th.setProperty("gameview.retry", "ลองใหม่อีกครั้ง");
		th.setProperty("gameview.back.keyon", "กดปุ่มกลับสู่เกม!");
		th.setProperty("gameview.molpay.input.title", "ข้อมูลการติดต่อของคุณ");
		th.setProperty("gameview.molpay.Mobile.null", "ต้องกรอกเบอร์มือถือ");
		th.setProperty("gameview.molpay.Email.null", "ต้องกรอกอีเมลล์");
		th.setProperty("gameview.molpay.Email.format", "อีเมลล์ไม่ถูกต้อง");
		th.setProperty("gameview.text.not.empty", "ต้องกรอกโค๊ด");
		th.setProperty("gameview.username.not.empty", "ต้องกรอกชื่อผู้ใช้");
		th.setProperty("gameview.password.not.empty", "ต้องกรอกรหัสผ่าน");
		th.setProperty("gameview.opwd.not.empty", "ต้องกรอกรหัสผ่านเก่า");
		th.setProperty("gameview.login", "ล็อคอิน");
		th.setProperty("gameview.reg", "สมัครสมาชิก");
		th.setProperty("gameview.pwd.not.same", "รหัสทั้ง2 ช่องต้องเหมือนกัน");
		th.setProperty("gameview.exit", "ออก");
		th.setProperty("gameview.hit.userName", "ชื่อผู้ใช้");
		th.setProperty("gameview.hit.pwd", "รหัสผ่าน");
		th.setProperty("gameview.hit.opwd", "รหัสผ่านปัจจุบัน");
		th.setProperty("gameview.hit.pwd2", "รหัสผ่านอีกครั้ง");
		th.setProperty("gameview.mycard.tw", "ไต้หวัน");
		th.setProperty("gameview.mycard.other", "ต่างประเทศ (มาเลเซีย / ฮ่องกง)");
		th.setProperty("gameview.hit.email", "อีเมลล(ตัวเลือก)์");
		th.setProperty("gameview.hit.resetpwd", "เปลี่ยนรหัสผ่าน");
		th.setProperty("gameview.hit.sbm", "ยอมรับ");
		th.setProperty("gameview.hit.forgetpwd", "ลืมรหัสผ่าน");
		th.setProperty("gameview.hit.back", "กลับ");
		th.setProperty("forget.mail", "ส่งข้อความรีเซ็ทรหัสผ่านแล้ว, กรุณาตรวจสอบอีเมลล์ %s!");
		th.setProperty("facebook.bind", "เชื่อมต่อ facebook แล้ว");
		th.setProperty("facebook.bind.success", "เชื่อมต่อสำเร็จ");
		th.setProperty("username.match", "ชื่อผู้ใช้ต้องมีทั้งอักษรและตัวเลข");
		th.setProperty("password.match", "รหัสผ่านต้องมีทั้งอักษรและตัวเลข");
		th.setProperty("click.copy", "(คลิกเพื่อคัดลอก)");
		th.setProperty("click.done", "คัดลอกเรียบร้อย!");
		th.setProperty("username.lang.is.6", "ชื่อต้องมี 6 ตัวอักษรหรือมากกว่า");
		th.setProperty("pwd.lang.is.6", "รหัสผ่านต้องมี6 ตัวอักษาหรือมากกว่า");
		th.setProperty("guest.login", "ไอดีชั่วคราว");
		th.setProperty("guest.bind.account", "ผูกไอดีชั่วคราว");
		th.setProperty("gameview.hit.nicknames", "ชื่อเล่น");
		th.setProperty("gameview.hit.guestuser", "ไอดีของคุณเป็นไอดีชั่วคราว , เมื่อลบเกมออกจากเครื่องไอดีจะหายไป,เพื่อรักษาไอดีของคุณ , กรุณาผูกไอดีทันทีที่ทำได้");
		th.setProperty("guest.bind.go", "กำลังผูกไอดี");
		th.setProperty("guest.game.go", "เล่น");
		th.setProperty("gameview.phb", "อันดับคะแนน");
		th.setProperty("gameview.inv.text","เชิญ");
		th.setProperty("will.login", "ล็อคอิน");
		
		//VN
		vn.setProperty("selectpay", "Chọn thanh toán");
		// This is the vn block, slot 4, read when getLang() returns 5. Here otherpay is set before
		// googlepay, which again has no effect on lookups.
		vn.setProperty("otherpay", "Thẻ cào");
		vn.setProperty("googlepay", "Google Pay");
		vn.setProperty("loginSetting", "Cài đặt");
		vn.setProperty("Switching", "Đổi TK");
		vn.setProperty("gameview.fb.binds", "Sẽ gắn vào");
		vn.setProperty("dialog_message", "Cần phải đăng nhập lại để kích hoạt lại chức năng này");
		
		
		vn.setProperty("gameview.pay.title", "");
		vn.setProperty("gameview.pay.market", "market");
		vn.setProperty("gameview.charge.title", "lựa chọn thanh toán");
		vn.setProperty("gameview.pay.loading", "lựa chọn thanh toán...");
		vn.setProperty("gameview.pay.user.cannel", "Người dùng hủy giao dịch");
		vn.setProperty("gameview.pay.channel", "thanh toán");
		vn.setProperty("gameview.pay.userid", "Số tài khoản người dùng：");
		vn.setProperty("gameview.pay.mcredits", "M Credits：");
		vn.setProperty("gameview.pay.gamename", "Tên trò chơi：");
		vn.setProperty("gameview.pay.productname", "Tên thanh toán：");
		vn.setProperty("gameview.pay.not.support", "Không hỗ trợ thanh toán này");
		vn.setProperty("gameview.pay.not.server.error", "Tải số liệu máy chủ thanh toán bất thường");
		vn.setProperty("gameview.not.found.data", "Không tìm thấy số liệu thanh toán bổ sung");
		vn.setProperty("gameview.data.err", "Phân tích số liệu máy chủ lỗi");
		vn.setProperty("gameview.data.load.error", "Tải thất bại");
		vn.setProperty("gameview.kefu", "Điện thoại dịch vụ khách hàng：");
		vn.setProperty("gameview.google.not.support", "Điện thoại không hỗ trợ thanh toán bằng Google Billing hãy chọn phương thức thanh toán khác");
		vn.setProperty("gameview.rep.tx.server.error", " Không thể yêu cầu máy chủ thanh toán, đơn đặt hàng hoàn thành thất bại");
		vn.setProperty("gameview.add.currency", "Người dùng thanh toán thành công tăng tiền ảo:" );
		// Two slots in the same order as the other tables.
		vn.setProperty("gameview.mcredits.msg", "%s điểm đổi M Credits：\n%s" );
		vn.setProperty("gameview.cannel", "Hủy");
		vn.setProperty("gameview.conversion", "Đổi");
		vn.setProperty("gameview.molpay.err", "Đơn đặt hàng lỗi Molpay:" );
		vn.setProperty("gameview.tx.finish", "Đơn đặt hàng hoàn thành");
		vn.setProperty("gameview.mycard.start", "Thanh toán bằng Mycard" );
		vn.setProperty("gameview.pay.return", "Đã khởi động thanh toán, hoàn thành đề nghị xác nhận");
		vn.setProperty("gameview.channel.error", "Lần thanh toán thứ ba bất thường");
		vn.setProperty("gameview.pay.exist", "Quay lại trò chơi");
		vn.setProperty("gameview.molstore.choose", "Thanh toán" );
		vn.setProperty("gameview.mycard.other.pay", " Dùng phương thức khác của Mycard để nạp tiền");
		vn.setProperty("gameview.kefu.email", "Hòm thư điện tử dịch vụ khách hàng：" );
		vn.setProperty("gameview.login.success", "Chào mừng %s trở về GameView 360 !");
		vn.setProperty("gameview.retry", "Thử lại" );
		vn.setProperty("gameview.back.keyon", "Hãy nhấn nút‘quay lại trò chơi’ để thoát" );
		vn.setProperty("gameview.molpay.input.title", "Hãy nhập phương thức liên hệ của bạn" );
		vn.setProperty("gameview.molpay.Mobile.null", "Mobile không được để trống" );
		vn.setProperty("gameview.molpay.Email.null", "Email không được để trống" );
		vn.setProperty("gameview.molpay.Email.format", "Kiểu Email không đúng" );
		vn.setProperty("gameview.text.not.empty", "code không được để trống" );
		vn.setProperty("gameview.username.not.empty", "Tên người dùng  không được để trống" );
		vn.setProperty("gameview.password.not.empty", "Mật khẩu không được để trống" );
		vn.setProperty("gameview.opwd.not.empty", "Mật khẩu cũ không được để trống" );
		vn.setProperty("gameview.login", "Đăng nhập" );
		vn.setProperty("gameview.reg", "Đăng ký");
		vn.setProperty("gameview.pwd.not.same", "Mật khẩu nhập hai lần không giống nhau");
		vn.setProperty("gameview.exit", "Thoát" );
		vn.setProperty("gameview.hit.userName", "Tên người dùng" );
		vn.setProperty("gameview.hit.pwd", "Mật khẩu" );
		vn.setProperty("gameview.hit.opwd", "Mật khẩu cũ");
		vn.setProperty("gameview.hit.pwd2", "Mật khẩu giống nhau");
		vn.setProperty("gameview.mycard.tw", "Đài Loan");
		vn.setProperty("gameview.mycard.other", "Nước ngoài（Singapore/Hồng Kông）");
		vn.setProperty("gameview.hit.email", "Email(optional)");
		vn.setProperty("gameview.hit.resetpwd", "Sửa mật khẩu");
		vn.setProperty("gameview.hit.sbm", "Gửi");
		vn.setProperty("gameview.hit.forgetpwd", "Quên mật khẩu");
		vn.setProperty("gameview.hit.back", "Quay lại");
		// Bracketed %s slot, as in the zh tables.
		vn.setProperty("forget.mail", "Email kích hoạt lại mật khẩu đã gửi, hãy vào hòm thư[%s]kiểm tra!");
		vn.setProperty("facebook.bind", "Liên kết facebook");
		vn.setProperty("facebook.bind.success", "Liên kết thành công");
		vn.setProperty("username.match", "Tên người dùng phải được kết hợp giữa chữ cái tiếng Anh hoặc số");
		vn.setProperty("password.match", "Mật khẩu phải được kết hợp giữa chữ cái tiếng Anh hoặc số");
		vn.setProperty("click.copy", "(Nhấn sao chép)");
		vn.setProperty("click.done", "Sao chép thành công");
		vn.setProperty("username.lang.is.6", "Tên người dùng phải có 6 ký tự trở lên");
		vn.setProperty("pwd.lang.is.6", "Mật khẩu phải có 6 ký tự trở lên");
		vn.setProperty("guest.login", "Người chơi đăng nhập");
		vn.setProperty("guest.bind.account", "Liên kết tài khoản người chơi");
		vn.setProperty("gameview.hit.nicknames", "Nickname của bạn");
		vn.setProperty("gameview.hit.guestuser", "Tài khoản này  là tài khoản người chơi, sau khi đầu khách hàng xóa có khả năng mất, vì sự an toàn cho tài khoản của bạn hãy nhanh chóng liên kết tài khoản");
		vn.setProperty("guest.bind.go", "Liên kết");
		vn.setProperty("guest.game.go", "Vào trò chơi");
		vn.setProperty("gameview.phb", "Bảng xếp hạng");
		vn.setProperty("gameview.inv.text", "Mời bạn bè");
		// The leading space in this value is returned as stored.
		vn.setProperty("will.login", " Login");
		
		
		
		//HS
		hs.setProperty("selectpay", "결제방법을 선택하세요");
		// This is the hs block, slot 5, read when getLang() returns 6, the largest language value
		// findMessage can map. It opens with selectpay, set just above.
		hs.setProperty("loginSetting", "설정");
		// will.login is set near the top here but at the end of the other blocks. Its position
		// does not matter to lookups.
		hs.setProperty("will.login", "로그인 하세요");
		hs.setProperty("Switching", "계정을 바꾸세요");
		hs.setProperty("googlepay", "구글 페이");
		hs.setProperty("otherpay", "기타 결제");
		hs.setProperty("dialog_message", "다시 시작한다면 게임을 다시 로그인을 해야한다");
		hs.setProperty("gameview.fb.binds", "귀속을 진행하겠다");
		
		// Each table keeps its own value for gameview.pay.title: a space in zh_cn, an empty string
		// in the next four, and this text here. findMessage returns whatever the selected table
		// holds.
		hs.setProperty("gameview.pay.title", " 360");
		hs.setProperty("gameview.pay.market", "market");
		hs.setProperty("gameview.charge.title", "지불 페이지");
		hs.setProperty("gameview.pay.loading", "지불 페이지...");
		hs.setProperty("gameview.pay.user.cannel", "사용자가 거래를 취소한다");
		hs.setProperty("gameview.pay.channel", "지불");
		hs.setProperty("gameview.pay.userid", "사용자 계정：");
		hs.setProperty("gameview.pay.mcredits", "M Credits：");
		hs.setProperty("gameview.pay.gamename", "게임 이름：");
		hs.setProperty("gameview.pay.productname", "지불 이름：");
		hs.setProperty("gameview.pay.not.support", "이 지불을 지원하지않음");
		hs.setProperty("gameview.pay.not.server.error", "지불 서버에 비정상 데이터를 로딩");
		hs.setProperty("gameview.not.found.data", "지불 부가한 데이터를 찾지 못 함");
		hs.setProperty("gameview.data.err", "서버의 데이터 분석 오류");
		hs.setProperty("gameview.data.load.error", "로딩 실패");
		hs.setProperty("gameview.kefu", "고객 서비스 전화번호:");
		hs.setProperty("gameview.google.not.support", "이전화는 구글 결제를 지원하지 않음. 다른 지불 방법을 선택하십시오");
		hs.setProperty("gameview.rep.tx.server.error", "지불 서버를 요청하지 않음. 완료된 주문이 실패");
		hs.setProperty("gameview.add.currency", "사용자 지불을 성공함. 가상 화폐를 증가:");
		// Same slot order as the other tables: the first argument comes before the colon and the
		// second after the newline.
		hs.setProperty("gameview.mcredits.msg", "%s M Credits 교환: \n%s");
		hs.setProperty("gameview.cannel", "취소");
		hs.setProperty("gameview.conversion", "교환");
		hs.setProperty("gameview.molpay.err", "주문 오류Molpay:");
		hs.setProperty("gameview.tx.finish", "주문 완료");
		hs.setProperty("gameview.mycard.start", "Mycard 지불");
		hs.setProperty("gameview.pay.return", "지불을 완료한 후에 확인하시기 바랍니다");
		hs.setProperty("gameview.channel.error", "비정상 제삼자 지불");
		hs.setProperty("gameview.pay.exist", "게임 돌아가기");
		hs.setProperty("gameview.molstore.choose", "지불");
		hs.setProperty("gameview.mycard.other.pay", "Mycard 의 다른 지불방법을 사용하기");
		hs.setProperty("gameview.kefu.email", "고객 서비스 이메일:");
		// Here the %s opens the sentence and the product name is absent, but one argument still
		// fills the single slot.
		hs.setProperty("gameview.login.success", "%s, 다시 오신 것을 환영합니다!");
		hs.setProperty("gameview.retry", "재시도함");
		hs.setProperty("gameview.back.keyon", "‘게임 돌아가기’버튼을 클릭하십시오");
		hs.setProperty("gameview.molpay.input.title", "연락처 정보를 입력하십시오");
		hs.setProperty("gameview.molpay.Mobile.null", "Mobile을 입력해야한다");
		hs.setProperty("gameview.molpay.Email.null", "Email을 입력해야한다");
		hs.setProperty("gameview.molpay.Email.format", "Email 격식이 잘 못된다");
		hs.setProperty("gameview.text.not.empty", "code를 입력해야한다");
		hs.setProperty("gameview.username.not.empty", "사용자 이름이 입력해야한다");
		hs.setProperty("gameview.password.not.empty", "비밀번호 입력해야한다");
		hs.setProperty("gameview.opwd.not.empty", "원래 비밀번호를 입력해야한다");
		hs.setProperty("gameview.login", "로그인");
		hs.setProperty("gameview.reg", "등록하기");
		hs.setProperty("gameview.pwd.not.same", "입력한 비밀번호가 동일하지 않음");
		hs.setProperty("gameview.exit", "퇴출");
		hs.setProperty("gameview.hit.userName", "사용자 이름");
		hs.setProperty("gameview.hit.pwd", "비밀번호");
		hs.setProperty("gameview.hit.opwd", "원래 비밀번호");
		hs.setProperty("gameview.hit.pwd2", "동일한 비밀번호");
		hs.setProperty("gameview.mycard.tw", "대만");
		hs.setProperty("gameview.mycard.other", "해외 (말레이시아/싱가포르/홍콩)");
		hs.setProperty("gameview.hit.email", "Email(고르다)");
		hs.setProperty("gameview.hit.resetpwd", "비밀번호 변경");
		hs.setProperty("gameview.hit.sbm", "제출하기");
		hs.setProperty("gameview.hit.forgetpwd", "비밀번호를 잊어버렸다");
		hs.setProperty("gameview.hit.back", "돌아가기");
		// Bracketed %s slot, as in the zh and vn tables.
		hs.setProperty("forget.mail", "비밀번호 재설정 메시지를 보내됨， [%s] 이메일을 확인하십시오!");
		hs.setProperty("facebook.bind", "facebook 귀속");
		hs.setProperty("facebook.bind.success", "귀속 성공");
		hs.setProperty("username.match", "사용자 이름은 영어문자 또는 숫자의 조합을 해야한다");
		hs.setProperty("password.match", "비밀번호는 영어문자 또는 숫자의 조합을 해야한다");
		hs.setProperty("click.copy", "(복사를 클릭하기)");
		hs.setProperty("click.done", "복사를 성공");
		hs.setProperty("username.lang.is.6", "사용자 이름은 여섯개 이상의 문자가 이어야한다");
		hs.setProperty("pwd.lang.is.6", "비밀번호는 여섯개 이상의 문자가 이어야한다");
		hs.setProperty("guest.login", "게스트 로그인");
		hs.setProperty("guest.bind.account", "게스트 로그인을 귀속했다");
		hs.setProperty("gameview.hit.nicknames", "닉네임");
		hs.setProperty("gameview.hit.guestuser", "이 계정은 게스트 계정인데 보안을 위해 이 계정을 귀속을 하십시오");
		hs.setProperty("guest.bind.go", "귀속");
		hs.setProperty("guest.game.go", "게임을 들어가기");
		hs.setProperty("gameview.phb", "랭킹");
		// Last write into any table. Once the constructor returns, the shown code never modifies
		// these tables again, so lookups only read them.
		hs.setProperty("gameview.inv.text", "친구 초대");
		
				
	}

	/**
	 * Looks up a key in the table chosen by SdkConfig.getLang() at the time of the call, so a
	 * language change there takes effect on the next lookup without rebuilding anything. Example:
	 * getLang() returns 3, giving index 2 and the en table, so findMessage("gameview.retry")
	 * yields "Retry". An unknown key such as "x.y" is returned as "x.y".
	 */
	public final  String findMessage(String key){
		// getLang() is treated as one-based, so 1 maps to slot 0. It is read on every call, not
		// cached.
		int index = SdkConfig.getLang()-1;
		// Only the lower end is adjusted: 0 and negative values become slot 0. getLang() must stay
		// at 6 or below, because a larger value indexes past the six slots and the array access
		// throws ArrayIndexOutOfBoundsException.
		if(index<0){
			index = 0;
		}
		// The second argument is the default, so a missing entry gives the caller the raw key
		// instead of null. That keeps callers from having to null-check, but it also means a typo
		// in a key shows up as the key text on screen.
		return langTables[index].getProperty(key, key);
	}
	
	/**
	 * Returns the shared instance, building it and all six tables on the first call only. Later
	 * calls return that same object.
	 */
	public static final LangConfig getInstance() {
		// This null check is the only thing that stops a rebuild. Once the field is set it is
		// never reset, so construction happens at most once through this method.
		if(instance == null) {
			instance = new LangConfig();
		}
		return instance;
	}
}
