/*
 * Calls NetAddress's static parsers directly on hand-written JSON, with no server, to pin down how
 * each one treats missing, empty or malformed fields. Some parsers return an Object[] whose slots
 * the tests read by index. Others report through a GetDataBackcall, which Answer records. The JSON
 * literals use unquoted keys and single quotes, which org.json's parser accepts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.lorvaria.terrariaassist.data.AppListItemData;
import cn.lorvaria.terrariaassist.data.GiftData;
import cn.lorvaria.terrariaassist.data.HCBDetailInfo;
import cn.lorvaria.terrariaassist.data.NewsRaiders;
import cn.lorvaria.terrariaassist.data.SearchHotData;
import cn.lorvaria.terrariaassist.util.NetAddress;
import cn.lorvaria.terrariaassist.webinterface.GetDataBackcall;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs under Robolectric without extending Harness, so no server or proxy is set up for these
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class NetAddressTest {

	/** Records what a parser hands its callback. */
	static class Answer implements GetDataBackcall {
		/**
		 * Holds the last value passed to backcall; a later call overwrites it.
		 */
		Object data;
		/**
		 * Set by errorBackcall and never cleared, so a fresh Answer is needed to check a later
		 * success.
		 */
		boolean error;

		public void backcall(Object option) {
			data = option;
		}

		public void errorBackcall(Object option) {
			error = true;
		}
	}

	@Test
	public void articleListSkipsAnIncompleteItemAndAnswerWithoutDataIsEmpty() throws Exception {
		// r[0] is the next flag and r[1] the list. The first item lacks shorttitle, description
		// and the other fields, and it is dropped whole rather than kept half filled.
		Object[] r = NetAddress.getNewsRaidersData(new JSONObject("{next:true,data:[{aid:'1002',title:'无图'},"
				+ "{aid:'1001',title:'泰拉瑞亚1.3版本更新内容汇总',shorttitle:'1.3更新',description:'d',"
				+ "pubdate:'2015-07-01 10:00:00',litpic:'l',arcurl:'u'}]}"));
		assertEquals(true, r[0]);
		List<NewsRaiders> list = (List<NewsRaiders>) r[1];
		assertEquals(1, list.size());
		assertEquals("1001", list.get(0).getAid());
		assertEquals("1.3更新", list.get(0).getShortTitle());
		// No data array still gives an empty list, not null.
		assertTrue(((List<?>) NetAddress.getNewsRaidersData(new JSONObject("{next:false}"))[1]).isEmpty());
	}

	@Test
	public void giftListWithoutDataAnswersEmptyAndPassesErrcodeAndMsg() throws Exception {
		Answer a = new Answer();
		// Without errcode and msg, the callback gets a two-slot array: the list (empty here) and
		// the next flag.
		NetAddress.getCardGiftListData(a, new JSONObject("{next:true}"));
		Object[] r = (Object[]) a.data;
		assertEquals(2, r.length);
		assertTrue(((List<?>) r[0]).isEmpty());
		assertEquals(true, r[1]);

		// With errcode and msg it gets four slots, and errcode, sent as the string '40001',
		// arrives as the int 40001. The first gift lacks most fields and is skipped.
		NetAddress.getCardGiftListData(a, new JSONObject("{errcode:'40001',msg:'请先登录',next:false,data:[{aid:2004,title:'暑期活动礼包'},"
				+ "{aid:2003,title:'月亮事件纪念礼包',icon:'i',proportion:0,beginline:'2015-07-01',"
				+ "endline:'2015-09-01',status:-2}]}"));
		r = (Object[]) a.data;
		List<GiftData> gifts = (List<GiftData>) r[0];
		assertEquals(1, gifts.size());
		assertEquals(2003, gifts.get(0).getAid());
		// beginline is read into the dateline property.
		assertEquals("2015-07-01", gifts.get(0).getDateline());
		assertEquals("2015-09-01", gifts.get(0).getEndline());
		assertEquals(-2, gifts.get(0).getStatus());
		assertEquals(false, r[1]);
		assertEquals(40001, r[2]);
		assertEquals("请先登录", r[3]);
		// An answer carrying a login message still goes through backcall, not errorBackcall.
		assertTrue(!a.error);
	}

	@Test
	public void missingTopLevelFieldsGiveUpAfterTheRetries() throws Exception {
		// This answer has data but no next field. The result is next false and an empty list, so
		// the data array is not used.
		Object[] topics = NetAddress.getTopicData(new JSONObject("{data:[{tid:'3001',subject:'求助：血肉墙总是打不过怎么办',"
				+ "dateline:'2015-08-20 21:40',author:'挖矿小能手',authoricon:'a',views:'120',replies:'3'}]}"));
		assertEquals(false, topics[0]);
		assertTrue(((List<?>) topics[1]).isEmpty());

		// the detail is read field by field: those before the missing "npc" are kept, later ones stay null
		HCBDetailInfo info = NetAddress.getHCBDetail(new JSONObject("{id:'1',oid:'757',quality:'8',enname:'Zenith',"
				+ "name:'天顶剑',class:'武器',detailclass:'近战',gain:'合成',icon:'i',explain:'e',composeNum:'1',"
				+ "composeData:'c',drop:'',price:'20金'}"));
		assertEquals("天顶剑", info.getName());
		// The empty drop string is kept as an empty string, while the fields after the missing one
		// stay null.
		assertEquals("", info.getDrop());
		assertNull(info.getNpc());
		assertNull(info.getPrice());
	}

	@Test
	public void keywordsWithoutDataReportAnErrorAndSkipIncompleteWords() throws Exception {
		Answer a = new Answer();
		// An answer without data goes to errorBackcall, and backcall is never called.
		NetAddress.getSearchKeyWordsData(a, new JSONObject("{}"));
		assertTrue(a.error);
		assertNull(a.data);

		a = new Answer();
		// The word without an icon is skipped, and the kept word's shorttitle becomes its appName.
		NetAddress.getSearchKeyWordsData(a, new JSONObject("{data:[{shorttitle:'无图标'},{shorttitle:'泰拉瑞亚',icon:'i'}]}"));
		List<SearchHotData> words = (List<SearchHotData>) a.data;
		assertEquals(1, words.size());
		assertEquals("泰拉瑞亚", words.get(0).getAppName());
		assertTrue(!a.error);
	}

	@Test
	public void appListReadsEmptyRankVersionCodeAndSizeAsZero() throws Exception {
		// The slots are %d id, %s title, then rank, versioncode and size. size is placed raw, so
		// 86.3 becomes a JSON number, while '' and '未知' become strings.
		String app = "id:%d,title:'%s',token:'t',icon:'i',versions:'1.2.11',classid:1,channel:'c',appkey:'k',"
				+ "typename:'冒险',remark:'r',zq:'',did:222071,rank:'%s',versioncode:'%s',size:%s,zt:false,ka:false";
		List<AppListItemData> apps = NetAddress.getAppList(new JSONObject("{data:[{"
				+ String.format(app, 5101, "泰拉瑞亚", " 5", "11", "86.3") + "},{"
				+ String.format(app, 5102, "空", "", "", "''") + "},{"
				+ String.format(app, 5103, "坏大小", "4", "", "'未知'") + "}]}"), RuntimeEnvironment.getApplication());
		// All three apps are kept despite their bad fields, unlike the skipped items in the other
		// parsers.
		assertEquals(3, apps.size());
		// Rank ' 5' has a leading space and still reads as 5.
		assertEquals(5, apps.get(0).getGrade());
		assertEquals(11, apps.get(0).getVersionCode());
		assertEquals(86.3f, apps.get(0).getSize(), 0.001f);
		// Empty rank and versioncode read as 0, and so does an empty size string.
		assertEquals(0, apps.get(1).getGrade());
		assertEquals(0, apps.get(1).getVersionCode());
		assertEquals(0f, apps.get(1).getSize(), 0f);
		assertEquals(4, apps.get(2).getGrade());
		// A non-numeric size string also reads as 0, while the rank beside it is still read.
		assertEquals(0f, apps.get(2).getSize(), 0f);
	}

	@Test
	public void deleteReplyAnswerWithoutStatusCountsAsFailure() throws Exception {
		// r[0] is the status and r[1] the message.
		Object[] r = NetAddress.getDeleteReply(new JSONObject("{status:0,msg:'没有这条评论'}"));
		assertEquals(0, r[0]);
		assertEquals("没有这条评论", r[1]);
		// Without status the result is status 0 and an empty message, even though msg is present,
		// so this answer reads the same as a failure.
		r = NetAddress.getDeleteReply(new JSONObject("{msg:'删除成功'}"));
		assertEquals(0, r[0]);
		assertEquals("", r[1]);
	}
}
