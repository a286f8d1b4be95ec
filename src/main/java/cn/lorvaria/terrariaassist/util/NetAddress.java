/*
 * Builds request addresses by appending key/value pairs to fixed base strings, and turns the JSON
 * that comes back into the app's data objects. Each parser either returns its result, often packed
 * in an Object[] whose element order callers must follow, or passes it to a GetDataBackcall. Many
 * parsers wrap their reads in a loop that ends on success or once a counter passes 10, and most
 * list parsers catch failures per item, so one malformed entry is dropped while the rest are kept.
 * No state is kept between calls: each method uses only its arguments and the base addresses from
 * DataTypeMap.NetHeadURL.
 */
package cn.lorvaria.terrariaassist.util;

import android.content.Context;
import android.util.Log;

import cn.lorvaria.terrariaassist.data.AppListItemData;
import cn.lorvaria.terrariaassist.data.BannerData;
import cn.lorvaria.terrariaassist.data.BbsData;
import cn.lorvaria.terrariaassist.data.BbsImageUrl;
import cn.lorvaria.terrariaassist.data.Comment;
import cn.lorvaria.terrariaassist.data.EmojiData;
import cn.lorvaria.terrariaassist.data.GiftData;
import cn.lorvaria.terrariaassist.data.HCBDetailInfo;
import cn.lorvaria.terrariaassist.data.NewsDetailInfo;
import cn.lorvaria.terrariaassist.data.NewsRaiders;
import cn.lorvaria.terrariaassist.data.PlateData;
import cn.lorvaria.terrariaassist.data.SearchHotData;
import cn.lorvaria.terrariaassist.webinterface.GetDataBackcall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 返回获取各种数据的网络地址，并解析返回的数据
 */
public class NetAddress {

	// 获取用户头像信息的地址
	public static String getUserInfoFace(int uid) {
		// The uid is appended as the last query value after a fixed size=middle parameter, so uid
		// 42 yields an address ending in "&uid=42".
		String userInfoFace = "";
		userInfoFace = "http://ucenter.portal.example/avatar.php?size=middle&uid="
				+ uid;
		return userInfoFace;
	}

	// 获取礼包卡券数据列表
	public static void getCardGiftListData(GetDataBackcall getDataBackcall,
			JSONObject rs) {
		// Always calls the callback exactly once. On the normal path it passes {list, next,
		// errcode, msg}; when "data" is absent it passes only {list, next}.
		List<GiftData> appGiftNoDataList = new ArrayList<GiftData>();
		int errcode = 0;
		String msg = "";
		boolean next = false;
		try {
			// errcode arrives as a string and goes through Integer.parseInt. A non-numeric value
			// throws to the outer catch, which skips msg, next and the items, but the callback
			// below still fires with the defaults.
			if(rs.has("errcode")){
				errcode = Integer.parseInt(rs.getString("errcode"));
			}
			if(rs.has("msg")){
				msg = rs.getString("msg");
			}
			// "next" is required. If it is missing, the outer catch leaves next false and the list
			// empty.
			next = rs.getBoolean("next");
			// This early return sends a two-element array rather than the four-element one at the
			// end, so a caller reading index 2 or 3 has to check the array length first.
			if (!rs.has("data")) {
				getDataBackcall
						.backcall(new Object[] { appGiftNoDataList, next });
				return;
			}
			JSONArray array = rs.getJSONArray("data");
			
			// Each item has its own try block. An item missing any of the seven keys, or holding a
			// non-integer aid, proportion or status, is skipped and the loop moves on.
			for (int j = 0; j < array.length(); j++) {
				try {
					JSONObject itm = array.getJSONObject(j);

					int aid = itm.getInt("aid");
					String title = itm.getString("title");
					String icon = itm.getString("icon");
					int proportion = itm.getInt("proportion");
					String endline = itm.getString("endline");
					// The "beginline" value is stored in dateline and passed as the constructor's
					// third argument. "endline" is passed fourth.
					String dateline = itm.getString("beginline");
					int status = itm.getInt("status");

					appGiftNoDataList.add(new GiftData(aid, title, dateline,
							endline, "", "", "", 0, status, proportion, icon,
							"", 0));
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getDataBackcall.backcall(new Object[] { appGiftNoDataList, next,errcode,msg});
	}

	/**
	 * 获取我的礼包数据
	 * 
	 * @param rs
	 * @return
	 */
	public static List<GiftData> getMyCardData(JSONObject rs) {
		// Builds the card list from "data". Items failing to parse are skipped, and an absent
		// "data" array yields an empty list with only a log line.
		List<GiftData> appGiftNoDataList = new ArrayList<GiftData>();
		String title, number, id, icon, aid;
		boolean mystate = true;
		int time = 0;
		// 循环创建list列表
		while (mystate) {
			appGiftNoDataList.clear();
			try {
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);
						title = itm.getString("ftitle");
						// 判断取得的字段是否为空
						if (itm.getString("fid") != null
								&& !itm.getString("fid").equals("")) {
							aid = itm.getString("fid");
						} else {
							aid = "0";
						}
						number = itm.getString("number");
						id = itm.getString("id");
						// 礼品icon
						icon = itm.getString("icon");

						GiftData agn = new GiftData(Integer.valueOf(aid), title,
								"", "", "", "", "", 0, 0, 0, icon, "", 0);
						agn.setCardNo(number);
						// An empty id becomes 0, while "17" becomes 17. A non-numeric id throws
						// and the item is dropped.
						agn.setId((id != null && (!"".equals(id))) ? Integer
								.valueOf(id) : 0);
						appGiftNoDataList.add(agn);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				LogUtil.error("连接失败 进行第" + time + "次重连连接");
				Log.i("出错啦!获取我的礼包数据错误请看======>", e.toString());
			}
			// mystate is cleared after the try whether or not it failed, so the body runs exactly
			// once and time is used only in the log text.
			mystate = false;
			time++;
		}
		return appGiftNoDataList;
	}

	/**
	 * 获取注册链接
	 * 
	 * @param paramMap
	 * @return
	 */
	public static String getUserRegist(String[][] paramMap) {
		// Each pair is appended as "&key=value" with no encoding. For example,
		// {{"a","1"},{"b","2"}} produces the base string followed by "&a=1&b=2".
		String url = "https://pass.portal.example/api2/reg/?json=1";
		// A null paramMap throws here, and each inner array needs at least two elements.
		for (String[] tem : paramMap) {
			url += ("&" + tem[0] + "=" + tem[1]);
		}
		return url;
	}

	// 获取用户注册返回值
	public static Object[] getUserRegistData(JSONObject rs) {
		// Returns {status, msg}. msg is replaced by the server's text only when status is zero or
		// negative; a positive status keeps the default message.
		int status = 0;
		String msg = "恭喜，您已注册成功！";
		boolean mystate = true;
		int time = 0;
		while (mystate) {
			try {
				status = rs.getInt("status");
				if (status <= 0) {
					msg = rs.getString("msg");
				}
				mystate = false;
			} catch (Exception e) {
				// time goes up once per pass and is checked before the increment. A pass that
				// keeps failing therefore gives up at time 11, the twelfth pass, and returns
				// whatever status and msg held at that point.
				if (time > 10) {
					break;
				}
				LogUtil.error("连接失败 进行第" + time + "次重连连接");
				Log.i("出错啦!用户注册数据错误请看======>", e.toString());
			}
			time++;
		}
		return new Object[] { status, msg };
	}

	// 解析数据的状态返回走向---密码找回页面
	public static Object[] getUserPwdData(JSONObject rs) {
		// Reads status and msg once with no retry. Any read failure is logged, and the values read
		// before it are returned.
		int status = 0;
		String msg = "密码成功发送您邮箱，请立即登录邮箱重置密码，三天内如不处理示为重置无效";
		try {
			status = rs.getInt("status");
			if (status <= 0) {
				msg = rs.getString("msg");
			}
		} catch (Exception e) {
			Log.i("出错啦!密码找回数据返回错误请看======>", e.toString());
		}
		return new Object[] { status, msg };
	}

	// 获取密码找回链接
	public static String getUserPwd(String email) {
		// The email is concatenated directly after the fixed query text with no encoding.
		String url = DataTypeMap.NetHeadURL.NEW_BBS
				+ "mod=lostpasswd&lostpwsubmitzhushouapi=yes&email=" + email;
		return url;
	}
	
	

	// 解析数据的状态返回走向
	public static Object[] getUserLoginData(JSONObject rs) {
		// Returns {status, uid, msg}. uid stays empty unless status is exactly 1, and msg keeps
		// its default in that case.
		int status = 0;
		String uid = "";
		String msg = "恭喜，您已经登录成功！";
		boolean mystate = true;
		int time = 0;
		while (mystate) {
			try {
				status = rs.getInt("status");
				// Only status 1 reads the nested "info" object. Any other value, such as 0 or 2,
				// takes the server's "msg" instead.
				if (status == 1) {
					JSONObject info = rs.getJSONObject("info");
					uid = info.getString("uid");
				} else {
					msg = rs.getString("msg");
				}
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					break;
				}
				LogUtil.error("连接失败 进行第" + time + "次重连连接");
				Log.i("出错啦!用户登录数据错误请看======>", e.toString());
			}
			time++;
		}
		return new Object[] { status, uid, msg };
	}

	// 获取登录链接
	public static String getUserLogin(String[][] paramMap) {
		// Same pair-appending scheme as registration, so the same null and two-element rules
		// apply.
		String url = "https://pass.portal.example/user/loginjsonp/?json=1";
		for (String[] tem : paramMap) {
			url += ("&" + tem[0] + "=" + tem[1]);
		}
		return url;
	}

	// 获取轮播图数据
	public static List<BannerData> getBannerData(JSONObject rs) {
		// Collects the banner items from "data". Items lacking any of the five keys are skipped.
		List<BannerData> appItemList = new ArrayList<BannerData>();
		boolean state = true;
		int time = 0;
		while (state) {
			// time rises here and again at the end of each pass, so failures are checked at 1, 3,
			// 5, 7, 9 and 11. The method returns on the sixth failing pass.
			time++;
			// Clearing at the start of each pass keeps a repeated pass from adding the same items
			// twice.
			appItemList.clear();
			try {
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);
						String aid = itm.getString("aid");
						String title = itm.getString("title");
						String description = itm.getString("description");
						String litpic = itm.getString("litpic");
						String pubdate = itm.getString("pubdate");
						appItemList.add(new BannerData(aid, title, description,
								litpic, pubdate));
					} catch (Exception e) {
					}
				}
				state = false;
			} catch (Exception e) {
				if (time > 10) {
					return appItemList;
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return appItemList;
	}

	// 获取资讯攻略列表数据
	public static Object[] getNewsRaidersData(JSONObject rs) {
		// Returns {next, list}, in that order. getNewsRaidersSearchData hands its callback the
		// reverse order, {list, next}.
		List<NewsRaiders> newsList = new ArrayList<NewsRaiders>();
		boolean mystate = true;
		int time = 0;
		boolean next = false;
		while (mystate) {
			time++;
			newsList.clear();
			try {
				// next is read before the array, so a missing "next" key leaves the list empty
				// even when "data" is present.
				next = rs.getBoolean("next");
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);
						String aid = itm.getString("aid");
						String title = itm.getString("title");
						String shortTitle = itm.getString("shorttitle");
						String desc = itm.getString("description");
						String pubdate = itm.getString("pubdate");
						String litpic = itm.getString("litpic");
						String arcurl = itm.getString("arcurl");
						newsList.add(new NewsRaiders(aid, title, shortTitle,
								desc, pubdate, litpic, arcurl));
					} catch (Exception e) {
					}
				}
				mystate = false;
			} catch (Exception e) {
				// break and the normal exit both reach the same return, so giving up yields
				// whatever next and list held at that point.
				if (time > 10) {
					break;
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return new Object[] { next, newsList };
	}

	// 获取资讯攻略详细数据
	public static NewsDetailInfo getNewsRaidersDetail(JSONObject rs,
			boolean isload) {
		// Fills a NewsDetailInfo from the top-level fields and the "bodyshipinarray" array. If a
		// key is missing, the setters already called stay applied and the partly filled object is
		// returned.
		NewsDetailInfo newsDetailInfo = new NewsDetailInfo();
		boolean state = true;
		int time = 0;
		List<String> list = new ArrayList<String>();
		while (state) {
			time++;
			try {
				newsDetailInfo.setAid(rs.getString("aid"));
				newsDetailInfo.setTitle(rs.getString("title"));
				newsDetailInfo.setUrl(rs.getString("url"));
				newsDetailInfo.setPubdate(rs.getString("pubdate"));
				JSONArray texts = rs.getJSONArray("bodyshipinarray");
				for (int j = 0; j < texts.length(); j++) {
					try {
						if (texts.get(j) != null) {
							// Each element is stored as its toString text, so non-string entries
							// such as numbers or nested objects become their JSON text.
							list.add(texts.get(j).toString());
						}
					} catch (Exception e) {
						e.toString();
					}
				}
				
				// The list is attached only after the array has been read. A failure before this
				// point returns the object without a list set here.
				newsDetailInfo.setList(list);
				state = false;
			} catch (Exception e) {
				if (time > 10) {
					return newsDetailInfo;
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return newsDetailInfo;
	}

	// 获取删除礼包链接
	public static String cardDelete(String[][] paramMap) {
		// Builds the delete request address through getNewFullUrl, so it shares that method's base
		// and pair format.
		String tag = "m=apizhushou&a=cardboxdele";
		String url = getNewFullUrl(tag, paramMap);
		return url;
	}

	// 解析删除礼包
	public static boolean cardDelete(JSONObject rs) {
		// Reads the "result" flag. If it cannot be read as a boolean, the retry counter runs out
		// and false is returned.
		boolean result = false;
		boolean state = true;
		int time = 0;
		while (state) {
			try {
				result = rs.getBoolean("result");
				state = false;
			} catch (Exception e) {
				if (time > 10) {
					break;
				}
				LogUtil.error("连接失败 进行第" + time + "次重连连接");
				Log.i("出错啦!礼包删除错误请看======>", e.toString());
			}
			time++;
		}
		return result;
	}

	// 获取礼包我的链接
	public static String getMyCard(String[][] paramMap) {
		// Builds the "my cards" request address through getNewFullUrl, the same way as cardDelete.
		String tag = "m=apizhushou&a=cardbox";
		String url = getNewFullUrl(tag, paramMap);
		return url;
	}
	public static String getNewFullUrl(String tag, String[][] arg) {
		// The base address comes from NEW_HEAD_URL() on every call, followed by the tag and then
		// each pair as "&key=value". For example, tag "m=x" with {{"p","2"}} gives the base
		// followed by "m=x&p=2". A null arg adds nothing.
		String httpurl = DataTypeMap.NetHeadURL.NEW_HEAD_URL();
		String url = httpurl + tag;
		if (arg != null) {
			for (String[] tem : arg) {
				url += ("&" + tem[0] + "=" + tem[1]);
			}
		}
		return url;
	}
	
	public static String getFullUrl(String tag, String[][] arg) {
		// Works like getNewFullUrl but takes its base from the HEAD_URL field instead of calling
		// NEW_HEAD_URL().
		String httpurl = DataTypeMap.NetHeadURL.HEAD_URL;
		String url = httpurl + tag;
		if (arg != null) {
			for (String[] tem : arg) {
				url += ("&" + tem[0] + "=" + tem[1]);
			}
		}
		return url;
	}
	// 获取图鉴数据
	public static List<NewsRaiders> getTujianData(JSONObject rs) {
		// Runs a single pass, as mystate is cleared after the try. Each item is copied into a
		// NewsRaiders built with setters, and an empty aid becomes "0".
		List<NewsRaiders> tujianDataList = new ArrayList<NewsRaiders>();
		boolean mystate = true;
		int time = 0;
		while (mystate) {
			tujianDataList.clear();
			try {
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);
						String title = itm.getString("title");
						String shorttitle = itm.getString("shorttitle");
						// 判断取得的字段是否为空
						String aid;
						if (itm.getString("aid") != null
								&& !itm.getString("aid").equals("")) {
							aid = itm.getString("aid");
						} else {
							aid = "0";
						}
						String description = itm.getString("description");
						String litpic = itm.getString("litpic");
						String pubdate = itm.getString("pubdate");
						// The value read here is discarded, but the read still requires the key:
						// an item without "arcurl" throws and is skipped.
						itm.getString("arcurl");

						NewsRaiders tujian = new NewsRaiders();
						tujian.setAid(aid);
						tujian.setTitle(title);
						tujian.setShortTitle(shorttitle);
						tujian.setDesc(description);
						tujian.setLitpic(litpic);
						tujian.setPubdate(pubdate);
						tujianDataList.add(tujian);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				LogUtil.error("连接失败 进行第" + time + "次重连连接");
				Log.i("获取获取宠物大全数据错误请看======>", e.toString());
			}
			mystate = false;
			time++;
		}
		return tujianDataList;
	}

	// 获取所有的应用
	public static List<AppListItemData> getAppList(JSONObject rs, Context ctx) {
		// Converts each "data" item into an AppListItemData. Items with a missing key or an
		// unparseable integer are dropped, and the retry loop gives up on the sixth failing pass,
		// as in getBannerData.
		List<AppListItemData> appItemList = new ArrayList<AppListItemData>();

		boolean state = true;
		int time = 0;
		while (state) {
			time++;
			appItemList.clear();
			try {
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);

						// 游戏id
						int id = itm.getInt("id");
						String name = itm.getString("title");
						// The short name is never read from the JSON and is always passed as an
						// empty string.
						String shrotName = "";
						String token = itm.getString("token");
						// 游戏icon
						String imageUrl = itm.getString("icon");
						String version = itm.getString("versions");
						int classId = itm.getInt("classid");
						// "channel" is read and discarded, so it is still a required key for the
						// item to be kept.
						itm.getString("channel");
						String packageName = itm.getString("appkey");
						// 游戏类型
						String typename = itm.getString("typename");
						String remark = itm.getString("remark");
						String zq = itm.getString("zq");
						int did = itm.getInt("did");
						int grade;
						// An empty rank becomes grade 0. Otherwise the trimmed text is parsed, so
						// " 4 " gives 4, while "4.5" throws and drops the item. versioncode below
						// follows the same rule.
						if ("".equals(itm.getString("rank"))) {
							grade = 0;
						} else {
							String rank = itm.getString("rank");
							grade = Integer.parseInt(rank.trim());
						}

						int versionCode;
						if ("".equals(itm.getString("versioncode"))) {
							versionCode = 0;
						} else {
							String versioncode = itm.getString("versioncode");
							versionCode = Integer.parseInt(versioncode.trim());
						}
						float size;
						// Size has its own try block, so a missing or bad size becomes 0f and the
						// item is kept instead of being dropped.
						try {
							if ("".equals(itm.getString("size"))) {
								size = 0f;
							} else {
								// getDouble accepts a number or a numeric string, so "12.5" gives
								// 12.5f.
								double mysize = itm.getDouble("size");
								size = (float) mysize;
							}
						} catch (Exception e) {
							size = 0f;
						}

						// Both flags are required booleans; a missing flag drops the item.
						boolean zt = itm.getBoolean("zt");
						boolean ka = itm.getBoolean("ka");
						
						appItemList.add(new AppListItemData(id, name,
								shrotName, imageUrl, version, size, grade,
								classId, token, packageName, versionCode, zt,ka,
								typename, remark, did, zq, null));
					} catch (Exception e) {
					}
				}
				state = false;
			} catch (Exception e) {
				if (time > 10) {
					return appItemList;
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return appItemList;
	}

	// 获取专区
	public static String getsubZhuanji(String[][] paramMap) {
		// Appends each pair as "&key=value" to a fixed list query, with no encoding.
		String url = "http://zhushouapi.portal.example/index.php?m=android&a=lists";
		for (String[] tem : paramMap) {
			url += ("&" + tem[0] + "=" + tem[1]);
		}
		return url;
	}

	// 获取话题
	public static String getTopic(String[][] paramMap) {
		// Same pair-appending scheme as getsubZhuanji, using the forum list action.
		String url = "http://bbs.portal.example/api/zhushouapi.php?action=list";
		for (String[] tem : paramMap) {
			url += ("&" + tem[0] + "=" + tem[1]);
		}
		return url;
	}

	// 获取版块,游戏论坛的游戏版块信息、title、图标
	public static PlateData getPlateData(JSONObject rs) {
		// Returns null if "name" or another string field is missing on every pass, since platedata
		// is created only after all six reads succeed.
		PlateData platedata = null;
		boolean mystate = true;
		int time = 0;
		while (mystate) {
			time++;
			try {
				String name = rs.getString("name");
				String threads = rs.getString("threads");
				String todayposts = rs.getString("todayposts");
				String favtimes = rs.getString("favtimes");
				String icon = rs.getString("icon");
				String isfavorite = rs.getString("isfavorite");
				// The object is created before the four integer parses. If one of them throws, the
				// partly filled object is kept and may be returned when the counter runs out.
				platedata = new PlateData();
				platedata.setName(name);
				platedata.setThreads(Integer.parseInt(threads));
				platedata.setTodayposts(Integer.parseInt(todayposts));
				platedata.setFavtimes(Integer.parseInt(favtimes));
				platedata.setIcon(icon);
				platedata.setIsfavorite(Integer.parseInt(isfavorite));
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					return platedata;
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return platedata;
	}

	// 是否已经关注该游戏
	public static Object[] getPlateIsAttention(JSONObject rs) {
		// Both "status" and "msg" must be present. If either is missing, the values read so far
		// are returned after six failing passes.
		int status = 0;
		String msg = "";
		boolean mystate = true;
		int time = 0;
		while (mystate) {
			time++;
			try {
				status = rs.getInt("status");
				msg = rs.getString("msg");
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					return new Object[] { status, msg };
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return new Object[] { status, msg };
	}

	// 游戏主题-发帖
	public static String getPostsUrl(String[][] paramMap) {
		// Same pair-appending scheme, using the post action.
		String url = "http://bbs.portal.example/api/zhushouapi.php?action=post";
		for (String[] tem : paramMap) {
			url += ("&" + tem[0] + "=" + tem[1]);
		}
		return url;
	}

	// 游戏主题-回复
	public static String getReplyUrl(String[][] paramMap) {
		// Same pair-appending scheme, using the reply action.
		String url = "http://bbs.portal.example/api/zhushouapi.php?action=reply";
		for (String[] tem : paramMap) {
			url += ("&" + tem[0] + "=" + tem[1]);
		}
		return url;
	}

	// 解析发帖
	public static Object[] getPosts(String rs) {
		// Takes the raw response text rather than a parsed object. Malformed JSON throws here, and
		// the method ends by returning {0, ""} on the sixth failing pass.
		int status = 0;
		String msg = "";
		boolean mystate = true;
		int time = 0;
		while (mystate) {
			time++;
			try {
				// The text is parsed anew on each pass, from the same string.
				JSONObject mRresponse = new JSONObject(rs);
				status = mRresponse.getInt("status");
				msg = mRresponse.getString("msg");
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					return new Object[] { status, msg };
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return new Object[] { status, msg };
	}

	// 解析回复
	public static Object[] getReply(String rs) {
		// Same shape as getPosts: parses the text, then returns {status, msg}, which stay 0 and ""
		// if parsing never succeeds.
		int status = 0;
		String msg = "";
		boolean mystate = true;
		int time = 0;
		while (mystate) {
			time++;
			try {
				JSONObject mRresponse = new JSONObject(rs);
				status = mRresponse.getInt("status");
				msg = mRresponse.getString("msg");
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					return new Object[] { status, msg };
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return new Object[] { status, msg };
	}

	// 游戏论坛，删除
	public static Object[] getDeleteReply(JSONObject rs) {
		// Reads status and msg from an already parsed object and returns them as {status, msg}.
		int status = 0;
		String msg = "";
		boolean mystate = true;
		int time = 0;
		while (mystate) {
			time++;
			try {
				status = rs.getInt("status");
				msg = rs.getString("msg");
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					return new Object[] { status, msg };
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return new Object[] { status, msg };
	}

	// 获取帖子评论列表
	public static Object[] getBbsCommentList(JSONObject rs) {
		// Returns {next, bbsData, commentList}. bbsData describes the main post and stays null if
		// the "post" object or one of its string fields cannot be read.
		List<Comment> commentList = new ArrayList<Comment>();
		boolean mystate = true;
		int time = 0;
		boolean next = false;
		BbsData bbsData = null;
		while (mystate) {
			time++;
			commentList.clear();
			try {
				next = rs.getBoolean("next");
				JSONObject post = rs.getJSONObject("post");
				String pid = post.getString("pid");
				String tid = post.getString("tid");
				String author = post.getString("author");
				String authorid = post.getString("authorid");
				String dateline = post.getString("datelinename");
				String message = post.getString("message");
				String authoricon = post.getString("authoricon");
				// bbsData is assigned before pid, tid and authorid are parsed, so a non-numeric
				// value leaves a partly filled post in the result.
				bbsData = new BbsData();
				bbsData.setPid(Integer.parseInt(pid));
				bbsData.setTid(Integer.parseInt(tid));
				bbsData.setAuthor(author);
				bbsData.setAuthorid(Integer.parseInt(authorid));
				bbsData.setDateline(dateline);
				bbsData.setMessage(message);
				bbsData.setAuthoricon(authoricon);
				// Comments are read only after the whole post block succeeds. A missing "data"
				// array therefore leaves the comment list empty but bbsData filled.
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);

						String id = itm.getString("id");
						String authors = itm.getString("author");
						String datelines = itm.getString("datelinename");
						String comment = itm.getString("comment");
						// A non-numeric comment id drops just that comment.
						commentList.add(new Comment(Integer.parseInt(id),
								authors, datelines, comment));
					} catch (Exception e) {
					}
				}
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					return new Object[] { next, bbsData, commentList };
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return new Object[] { next, bbsData, commentList };
	}

	// 解析表情
	public static List<EmojiData> getEmojiData(JSONObject rs) {
		// Copies code and imgurl from each "data" item. Items missing either key are skipped.
		List<EmojiData> emojiList = new ArrayList<EmojiData>();

		boolean state = true;
		int time = 0;
		while (state) {
			time++;
			emojiList.clear();
			try {
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);

						String code = itm.getString("code");
						String imgurl = itm.getString("imgurl");
						EmojiData data = new EmojiData();
						try {
							data.setCode(code);
							data.setImgurl(imgurl);
							emojiList.add(data);
						} catch (Exception e) {
						}
					} catch (Exception e) {
					}
				}
				state = false;
			} catch (Exception e) {
				if (time > 10) {
					return emojiList;
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return emojiList;
	}

	// 解析话题详情,游戏论坛话题详情
	public static Object[] getTopicDetailData(JSONObject rs) {
		// Returns {next, list} of the posts in a topic. Each post carries a floor number and the
		// image ids attached to it.
		List<BbsData> bbsList = new ArrayList<BbsData>();
		boolean mystate = true;
		int time = 0;
		boolean next = false;
		while (mystate) {
			time++;
			bbsList.clear();
			try {
				next = rs.getBoolean("next");
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);

						String pid = itm.getString("pid");
						String tid = itm.getString("tid");
						String first = itm.getString("first");
						String subject = itm.getString("subject");
						String dateline = itm.getString("dateline");
						String author = itm.getString("author");
						String authoricon = itm.getString("authoricon");
						String views = itm.getString("views");
						String replies = itm.getString("replies");
						String message = itm.getString("message");

						// The floor comes from the item's position in the array, not from a count
						// of kept items. If item 2 is dropped, the item at index 2 still gets
						// floor 3.
						int floor = (j + 1);
						List<BbsImageUrl> iamgeUrlList = new ArrayList<BbsImageUrl>();
						// "imageids" is optional, and a post without it gets an empty image list.
						if (itm.has("imageids")) {
							JSONArray jsons = itm.getJSONArray("imageids");
							for (int i = 0; i < jsons.length(); i++) {
								// Each id is cast to String, so a numeric id throws
								// ClassCastException and the whole post is dropped.
								String imageid = (String) jsons.get(i);
								BbsImageUrl url = new BbsImageUrl(imageid);
								iamgeUrlList.add(url);
							}
						}

						// pid, tid and first must all be integer strings, or the post is skipped.
						bbsList.add(new BbsData(Integer.parseInt(pid), Integer
								.parseInt(tid), Integer.parseInt(first),
								subject, dateline, author, authoricon, views,
								replies, message, floor, iamgeUrlList));
					} catch (Exception e) {
					}
				}
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					return new Object[] { next, bbsList };
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return new Object[] { next, bbsList };
	}

	// 解析话题列表
	public static Object[] getTopicData(JSONObject rs) {
		// Returns {next, list} of topic summaries. Each topic is keyed by an integer tid, and a
		// non-numeric tid drops that topic.
		List<BbsData> bbsList = new ArrayList<BbsData>();
		boolean mystate = true;
		int time = 0;
		boolean next = false;
		while (mystate) {
			time++;
			bbsList.clear();
			try {
				next = rs.getBoolean("next");
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);
						// 唯一标识字段

						String tid = itm.getString("tid");
						String subject = itm.getString("subject");
						String dateline = itm.getString("dateline");
						String author = itm.getString("author");
						String authoricon = itm.getString("authoricon");
						String views = itm.getString("views");
						String replies = itm.getString("replies");
						bbsList.add(new BbsData(Integer.parseInt(tid), subject,
								dateline, author, authoricon, views, replies));
					} catch (Exception e) {
					}
				}
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					return new Object[] { next, bbsList };
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return new Object[] { next, bbsList };
	}

	/**
	 * Parses the same item layout as getNewsRaidersData, but sends {list, next} to the callback.
	 * The callback fires once, after success or after six failing passes.
	 */
	public static void getNewsRaidersSearchData(
			GetDataBackcall getDataBackcall, JSONObject rs) {
		List<NewsRaiders> newsList = new ArrayList<NewsRaiders>();
		boolean mystate = true;
		int time = 0;
		boolean next = false;
		while (mystate) {
			time++;
			newsList.clear();
			try {
				next = rs.getBoolean("next");
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);
						String aid = itm.getString("aid");
						String title = itm.getString("title");
						String shortTitle = itm.getString("shorttitle");
						String desc = itm.getString("description");
						String pubdate = itm.getString("pubdate");
						String litpic = itm.getString("litpic");
						String arcurl = itm.getString("arcurl");
						newsList.add(new NewsRaiders(aid, title, shortTitle,
								desc, pubdate, litpic, arcurl));
					} catch (Exception e) {
					}
				}
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					break;
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		getDataBackcall.backcall(new Object[] { newsList, next });
		return;
	}

	public static String getComment(String[][] map) {
		// Uses only the second element of each pair, as the aid value, and adds a fixed page size
		// of 10 and page 1. For example, {{"aid","5"}} ends in "&aid=5&pagesize=10&page=1".
		String url = DataTypeMap.NetHeadURL.NEW_COMMENT
				+ "m=apizhushou&a=lists";
		for(String[] member :map){
			url += "&aid="+member[1]+"&pagesize=10&page=1";
		}
		return url;
	}
	
	// 获取HCB列表数据
	public static List<NewsRaiders> getHCBData(JSONObject rs) {
		// Runs a single pass. It maps name to title and id to aid (empty becomes "0"), and stores
		// quality in the desc field and icon in litpic.
		List<NewsRaiders> tujianDataList = new ArrayList<NewsRaiders>();
		boolean mystate = true;
		int time = 0;
		while (mystate) {
			tujianDataList.clear();
			try {
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);
						String title = itm.getString("name");
						// 判断取得的字段是否为空
						String aid;
						if (itm.getString("id") != null
								&& !itm.getString("id").equals("")) {
							aid = itm.getString("id");
						} else {
							aid = "0";
						}
						String quality = itm.getString("quality");
						String litpic = itm.getString("icon");

						NewsRaiders tujian = new NewsRaiders();
						tujian.setAid(aid);
						tujian.setTitle(title);
						tujian.setDesc(quality);
						tujian.setLitpic(litpic);
						tujianDataList.add(tujian);
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				LogUtil.error("连接失败 进行第" + time + "次重连连接");
				Log.i("获取获取宠物大全数据错误请看======>", e.toString());
			}
			mystate = false;
			time++;
		}
		return tujianDataList;
	}
	
	/**
	 * Uses the same item mapping as getHCBData, plus the "next" flag. It retries until six passes
	 * fail, then passes {list, next} to the callback.
	 */
	public static void getHCBSearchData(
			GetDataBackcall getDataBackcall, JSONObject rs) {
		List<NewsRaiders> newsList = new ArrayList<NewsRaiders>();
		boolean mystate = true;
		int time = 0;
		boolean next = false;
		while (mystate) {
			time++;
			newsList.clear();
			try {
				next = rs.getBoolean("next");
				JSONArray array = rs.getJSONArray("data");
				for (int j = 0; j < array.length(); j++) {
					try {
						JSONObject itm = array.getJSONObject(j);
						String title = itm.getString("name");
						// 判断取得的字段是否为空
						String aid;
						if (itm.getString("id") != null
								&& !itm.getString("id").equals("")) {
							aid = itm.getString("id");
						} else {
							aid = "0";
						}
						String quality = itm.getString("quality");
						String litpic = itm.getString("icon");
						NewsRaiders tujian = new NewsRaiders();
						tujian.setAid(aid);
						tujian.setTitle(title);
						tujian.setDesc(quality);
						tujian.setLitpic(litpic);
						newsList.add(tujian);
					} catch (Exception e) {
					}
				}
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					break;
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		getDataBackcall.backcall(new Object[] { newsList, next });
		return;
	}
	
	public static HCBDetailInfo getHCBDetail(JSONObject rs) {
		// Copies 37 string fields in a fixed order. A missing key stops the pass, so the fields
		// before it stay set and the partly filled object is returned after six failing passes.
		HCBDetailInfo detailInfo = new HCBDetailInfo();
		boolean mystate = true;
		int time = 0;
		while (mystate) {
			time++;
			try {
				detailInfo.setId(rs.getString("id"));
				detailInfo.setOid(rs.getString("oid"));
				detailInfo.setQuality(rs.getString("quality"));
				detailInfo.setEnname(rs.getString("enname"));
				detailInfo.setName(rs.getString("name"));
				// The JSON key "class" is stored through setClassStr.
				detailInfo.setClassStr(rs.getString("class"));
				detailInfo.setDetailclass(rs.getString("detailclass"));
				detailInfo.setGain(rs.getString("gain"));
				detailInfo.setIcon(rs.getString("icon"));
				detailInfo.setExplain(rs.getString("explain"));
				detailInfo.setComposeNum(rs.getString("composeNum"));
				detailInfo.setComposeData(rs.getString("composeData"));
				detailInfo.setDrop(rs.getString("drop"));
				detailInfo.setNpc(rs.getString("npc"));
				detailInfo.setPrice(rs.getString("price"));
				detailInfo.setBuyTerm(rs.getString("buyTerm"));
				detailInfo.setAttack(rs.getString("attack"));
				detailInfo.setAttackMode(rs.getString("attackMode"));
				detailInfo.setDefense(rs.getString("defense"));
				detailInfo.setDig(rs.getString("dig"));
				detailInfo.setFell(rs.getString("fell"));
				detailInfo.setHammer(rs.getString("hammer"));
				detailInfo.setCrit(rs.getString("crit"));
				detailInfo.setSpeed(rs.getString("speed"));
				detailInfo.setRepel(rs.getString("repel"));
				detailInfo.setMagicCap(rs.getString("magicCap"));
				detailInfo.setManacost(rs.getString("manacost"));
				detailInfo.setMovingSpeed(rs.getString("movingSpeed"));
				detailInfo.setToolRange(rs.getString("toolRange"));
				detailInfo.setXDamage(rs.getString("XDamage"));
				detailInfo.setXCrit(rs.getString("XCrit"));
				detailInfo.setXSpeed(rs.getString("XSpeed"));
				detailInfo.setWaving(rs.getString("waving"));
				detailInfo.setADamage(rs.getString("ADamage"));
				detailInfo.setBCrit(rs.getString("BCrit"));
				detailInfo.setCSpeed(rs.getString("CSpeed"));
				detailInfo.setMana(rs.getString("Mana"));
				mystate = false;
			} catch (Exception e) {
				if (time > 10) {
					break;
				} else {
					LogUtil.error(e);
					LogUtil.error("连接失败 进行第" + time + "次重连连接");
					Log.i("出错啦!错误请看--->", e.toString());
				}
			}
			time++;
		}
		return detailInfo;
	}

	public static void getSearchKeyWordsData(GetDataBackcall getBackCall, JSONObject rs) {
        // appList stays null until a "data" array has been read. If "data" exists but is not an
        // array, the catch below is reached and backcall receives null.
        List<SearchHotData> appList = null;
        try {
            if (rs.has("data")) {
                JSONArray array = rs.getJSONArray("data");
                appList = new ArrayList<SearchHotData>();
                SearchHotData searchHotData;
                // An empty array still reaches backcall, with an empty list rather than null.
                if (array.length() > 0) {
                    for (int j = 0; j < array.length(); j++) {
                    	try {
                        searchHotData = new SearchHotData();
                        JSONObject itm = array.getJSONObject(j);
                        searchHotData.setAppName(itm.getString("shorttitle"));
                        searchHotData.setIcon_url(itm.getString("icon"));
                        appList.add(searchHotData);
                    	} catch (Exception e) {

                        }
                    }
                }
            } else {
            	// When there is no "data" key, only errorBackcall runs and backcall is skipped.
            	getBackCall.errorBackcall(null);
            	return;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        getBackCall.backcall(appList);
    }
}
