/*
 * Serves the app's bundled script and JSON assets to the Titanium runtime as strings through the
 * KrollAssetHelper.AssetCrypt interface. When the class loads, it builds one byte buffer and a
 * fixed table that maps each asset path to an offset and length inside that buffer. Both are
 * static, so every instance and every call shares them. readAsset first checks the deploy type and
 * debugger state, then looks the path up in the table. It hands the matching window of the buffer
 * to TiVerify, reached by reflection, and turns the returned bytes into text. Unknown paths yield
 * null, while a failed TiVerify call yields an empty string.
 */
package com.brirodex.realestatesearch;

import android.os.Debug;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

/**
 * Maps each asset name to its byte range in the shared asset byte buffer
 * and reads an asset's contents from that buffer.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * A window into assetsBytes: offset is the index of the first byte and length is the byte
	 * count, so the window covers offset through offset + length - 1. Only initAssets creates
	 * these, and nothing in this class reassigns the fields after construction.
	 */
	private static class Range {
		int offset;
		int length;
		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}
	/**
	 * Built once at class load. ISO-8859-1 encodes each char from 0 to 255 as exactly one byte, so
	 * char index and byte index line up and the offsets in the table address this array directly.
	 * Because it is static final, every readAsset call reads the same array, and nothing here
	 * writes to it.
	 */
	private static final byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
	/**
	 * Depends on no other static field, so its place after assetsBytes in static initialisation
	 * does not matter to how the table is filled.
	 */
	private static final Map<String,Range> assets = initAssets();
	/**
	 * Keys are the exact asset path strings that readAsset receives, with forward slashes and no
	 * leading slash. The ranges sit back to back: app.js starts at 304, which is 0 plus the 304
	 * bytes of alloy/CFG.js, and alloy/backbone.js starts at 1440 = 304 + 1136. Because this is a
	 * HashMap, a repeated key would silently replace the earlier range.
	 */
	private static Map<String,Range> initAssets() {
		Map<String,Range> map = new HashMap<String,Range>();
		// The first entry starts at offset 0, the start of the buffer.
		map.put("alloy/CFG.js", new Range(0, 304));
		map.put("app.js", new Range(304, 1136));
		map.put("alloy/backbone.js", new Range(1440, 16416));
		map.put("alloy/constants.js", new Range(17856, 6032));
		map.put("alloy/controllers/BaseController.js", new Range(23888, 2400));
		map.put("alloy/controllers/add_photo.js", new Range(26288, 5888));
		map.put("alloy/controllers/add_saved_to_workbook.js", new Range(32176, 1360));
		map.put("alloy/controllers/basic_table_row.js", new Range(33536, 880));
		map.put("alloy/controllers/create_workbook.js", new Range(34416, 4352));
		map.put("alloy/controllers/edit_workbook.js", new Range(38768, 4944));
		map.put("alloy/controllers/home.js", new Range(43712, 5760));
		map.put("alloy/controllers/index.js", new Range(49472, 2032));
		map.put("alloy/controllers/listing_detail_map.js", new Range(51504, 1488));
		map.put("alloy/controllers/listing_details.js", new Range(52992, 6992));
		map.put("alloy/controllers/listing_fullscreen.js", new Range(59984, 1888));
		map.put("alloy/controllers/listing_results.js", new Range(61872, 6400));
		map.put("alloy/controllers/listing_row.js", new Range(68272, 4624));
		map.put("alloy/controllers/listing_summary.js", new Range(72896, 9344));
		map.put("alloy/controllers/login.js", new Range(82240, 5952));
		map.put("alloy/controllers/my_listing.js", new Range(88192, 1344));
		map.put("alloy/controllers/my_photos.js", new Range(89536, 2752));
		map.put("alloy/controllers/my_photos_full.js", new Range(92288, 2208));
		map.put("alloy/controllers/my_profile.js", new Range(94496, 13008));
		map.put("alloy/controllers/my_brirodex.js", new Range(107504, 4032));
		map.put("alloy/controllers/nearby.js", new Range(111536, 3456));
		map.put("alloy/controllers/note.js", new Range(114992, 2672));
		map.put("alloy/controllers/partials/buttons.js", new Range(117664, 3664));
		map.put("alloy/controllers/partials/description.js", new Range(121328, 2640));
		map.put("alloy/controllers/partials/exterior.js", new Range(123968, 2528));
		map.put("alloy/controllers/partials/footer.js", new Range(126496, 2160));
		map.put("alloy/controllers/partials/interior.js", new Range(128656, 2528));
		map.put("alloy/controllers/partials/listed_by.js", new Range(131184, 3152));
		map.put("alloy/controllers/partials/location.js", new Range(134336, 1136));
		map.put("alloy/controllers/partials/mortgage_calculator.js", new Range(135472, 13168));
		map.put("alloy/controllers/partials/open_house.js", new Range(148640, 4224));
		map.put("alloy/controllers/partials/property_info.js", new Range(152864, 6464));
		map.put("alloy/controllers/partials/quick_connect.js", new Range(159328, 1024));
		map.put("alloy/controllers/partials/rooms.js", new Range(160352, 2400));
		map.put("alloy/controllers/partials/slideshow.js", new Range(162752, 2768));
		map.put("alloy/controllers/partials/well_call_you.js", new Range(165520, 6240));
		map.put("alloy/controllers/register.js", new Range(171760, 10144));
		map.put("alloy/controllers/save_search.js", new Range(181904, 3248));
		map.put("alloy/controllers/save_workbook_listing.js", new Range(185152, 2992));
		map.put("alloy/controllers/saved_listings.js", new Range(188144, 3136));
		map.put("alloy/controllers/saved_search_results.js", new Range(191280, 2048));
		map.put("alloy/controllers/saved_searches.js", new Range(193328, 3072));
		map.put("alloy/controllers/search.js", new Range(196400, 13472));
		map.put("alloy/controllers/search_results.js", new Range(209872, 2816));
		map.put("alloy/controllers/search_summary.js", new Range(212688, 7248));
		map.put("alloy/controllers/section_table_row.js", new Range(219936, 1168));
		map.put("alloy/controllers/show_photos.js", new Range(221104, 1344));
		map.put("alloy/controllers/view_saved_search.js", new Range(222448, 2416));
		map.put("alloy/controllers/view_workbook.js", new Range(224864, 2976));
		map.put("alloy/controllers/workbook_row.js", new Range(227840, 1408));
		map.put("alloy/controllers/workbooks.js", new Range(229248, 3904));
		map.put("alloy/styles/add_photo.js", new Range(233152, 5872));
		map.put("alloy/styles/add_saved_to_workbook.js", new Range(239024, 4576));
		map.put("alloy/styles/basic_table_row.js", new Range(243600, 5248));
		map.put("alloy/styles/create_workbook.js", new Range(248848, 5824));
		map.put("alloy/styles/edit_workbook.js", new Range(254672, 5872));
		map.put("alloy/styles/home.js", new Range(260544, 7152));
		map.put("alloy/styles/index.js", new Range(267696, 5008));
		map.put("alloy/styles/listing_detail_map.js", new Range(272704, 4736));
		map.put("alloy/styles/listing_details.js", new Range(277440, 5408));
		map.put("alloy/styles/listing_fullscreen.js", new Range(282848, 4832));
		map.put("alloy/styles/listing_results.js", new Range(287680, 5552));
		map.put("alloy/styles/listing_row.js", new Range(293232, 6608));
		map.put("alloy/styles/listing_summary.js", new Range(299840, 7776));
		map.put("alloy/styles/login.js", new Range(307616, 5216));
		map.put("alloy/styles/my_listing.js", new Range(312832, 4576));
		map.put("alloy/styles/my_photos.js", new Range(317408, 4672));
		map.put("alloy/styles/my_photos_full.js", new Range(322080, 4640));
		map.put("alloy/styles/my_profile.js", new Range(326720, 6656));
		map.put("alloy/styles/my_brirodex.js", new Range(333376, 5856));
		map.put("alloy/styles/nearby.js", new Range(339232, 4784));
		map.put("alloy/styles/note.js", new Range(344016, 4784));
		map.put("alloy/styles/partials/buttons.js", new Range(348800, 5456));
		map.put("alloy/styles/partials/description.js", new Range(354256, 5504));
		map.put("alloy/styles/partials/exterior.js", new Range(359760, 4784));
		map.put("alloy/styles/partials/footer.js", new Range(364544, 5472));
		map.put("alloy/styles/partials/interior.js", new Range(370016, 4784));
		map.put("alloy/styles/partials/listed_by.js", new Range(374800, 5120));
		map.put("alloy/styles/partials/location.js", new Range(379920, 4816));
		map.put("alloy/styles/partials/mortgage_calculator.js", new Range(384736, 8288));
		map.put("alloy/styles/partials/open_house.js", new Range(393024, 5408));
		map.put("alloy/styles/partials/property_info.js", new Range(398432, 7344));
		map.put("alloy/styles/partials/quick_connect.js", new Range(405776, 4720));
		map.put("alloy/styles/partials/rooms.js", new Range(410496, 4720));
		map.put("alloy/styles/partials/slideshow.js", new Range(415216, 5648));
		map.put("alloy/styles/partials/well_call_you.js", new Range(420864, 6720));
		map.put("alloy/styles/register.js", new Range(427584, 6656));
		map.put("alloy/styles/save_search.js", new Range(434240, 5568));
		map.put("alloy/styles/save_workbook_listing.js", new Range(439808, 4736));
		map.put("alloy/styles/saved_listings.js", new Range(444544, 4704));
		map.put("alloy/styles/saved_search_results.js", new Range(449248, 4640));
		map.put("alloy/styles/saved_searches.js", new Range(453888, 4704));
		map.put("alloy/styles/search.js", new Range(458592, 8976));
		map.put("alloy/styles/search_results.js", new Range(467568, 4688));
		map.put("alloy/styles/search_summary.js", new Range(472256, 6176));
		map.put("alloy/styles/section_table_row.js", new Range(478432, 4864));
		map.put("alloy/styles/show_photos.js", new Range(483296, 4576));
		map.put("alloy/styles/view_saved_search.js", new Range(487872, 4688));
		map.put("alloy/styles/view_workbook.js", new Range(492560, 4720));
		map.put("alloy/styles/workbook_row.js", new Range(497280, 5568));
		map.put("alloy/styles/workbooks.js", new Range(502848, 4704));
		map.put("alloy/sync/localStorage.js", new Range(507552, 1104));
		map.put("alloy/sync/properties.js", new Range(508656, 1136));
		map.put("alloy/sync/sql.js", new Range(509792, 7376));
		map.put("alloy/underscore.js", new Range(517168, 14432));
		map.put("alloy/widget.js", new Range(531600, 800));
		map.put("alloy/widgets/breadcrumb/controllers/features.js", new Range(532400, 2448));
		map.put("alloy/widgets/breadcrumb/controllers/features_detail.js", new Range(534848, 2432));
		map.put("alloy/widgets/breadcrumb/controllers/rooms.js", new Range(537280, 2336));
		map.put("alloy/widgets/breadcrumb/controllers/widget.js", new Range(539616, 4000));
		map.put("alloy/widgets/breadcrumb/styles/features.js", new Range(543616, 5072));
		map.put("alloy/widgets/breadcrumb/styles/features_detail.js", new Range(548688, 5008));
		map.put("alloy/widgets/breadcrumb/styles/rooms.js", new Range(553696, 4992));
		map.put("alloy/widgets/breadcrumb/styles/widget.js", new Range(558688, 5264));
		map.put("alloy/widgets/field/controllers/widget.js", new Range(563952, 2320));
		map.put("alloy/widgets/field/styles/widget.js", new Range(566272, 5248));
		map.put("alloy/widgets/list_map/controllers/widget.js", new Range(571520, 4192));
		map.put("alloy/widgets/list_map/styles/widget.js", new Range(575712, 5280));
		map.put("alloy/widgets/listing_results/controllers/detail_map.js", new Range(580992, 1664));
		map.put("alloy/widgets/listing_results/controllers/details.js", new Range(582656, 6512));
		map.put("alloy/widgets/listing_results/controllers/fullscreen.js", new Range(589168, 1968));
		map.put("alloy/widgets/listing_results/controllers/partials/buttons.js", new Range(591136, 3600));
		map.put("alloy/widgets/listing_results/controllers/partials/description.js", new Range(594736, 2880));
		map.put("alloy/widgets/listing_results/controllers/partials/exterior.js", new Range(597616, 2688));
		map.put("alloy/widgets/listing_results/controllers/partials/footer.js", new Range(600304, 1936));
		map.put("alloy/widgets/listing_results/controllers/partials/interior.js", new Range(602240, 2656));
		map.put("alloy/widgets/listing_results/controllers/partials/listed_by.js", new Range(604896, 2592));
		map.put("alloy/widgets/listing_results/controllers/partials/location.js", new Range(607488, 1328));
		map.put("alloy/widgets/listing_results/controllers/partials/mortgage_calculator.js", new Range(608816, 12096));
		map.put("alloy/widgets/listing_results/controllers/partials/open_house.js", new Range(620912, 2640));
		map.put("alloy/widgets/listing_results/controllers/partials/property_info.js", new Range(623552, 6720));
		map.put("alloy/widgets/listing_results/controllers/partials/quick_connect.js", new Range(630272, 1200));
		map.put("alloy/widgets/listing_results/controllers/partials/rooms.js", new Range(631472, 2528));
		map.put("alloy/widgets/listing_results/controllers/partials/slideshow.js", new Range(634000, 3616));
		map.put("alloy/widgets/listing_results/controllers/partials/well_call_you.js", new Range(637616, 5904));
		map.put("alloy/widgets/listing_results/controllers/row.js", new Range(643520, 5712));
		map.put("alloy/widgets/listing_results/controllers/widget.js", new Range(649232, 5600));
		map.put("alloy/widgets/listing_results/styles/detail_map.js", new Range(654832, 4800));
		map.put("alloy/widgets/listing_results/styles/details.js", new Range(659632, 5408));
		map.put("alloy/widgets/listing_results/styles/fullscreen.js", new Range(665040, 4944));
		map.put("alloy/widgets/listing_results/styles/partials/buttons.js", new Range(669984, 5616));
		map.put("alloy/widgets/listing_results/styles/partials/description.js", new Range(675600, 5664));
		map.put("alloy/widgets/listing_results/styles/partials/exterior.js", new Range(681264, 4800));
		map.put("alloy/widgets/listing_results/styles/partials/footer.js", new Range(686064, 5488));
		map.put("alloy/widgets/listing_results/styles/partials/interior.js", new Range(691552, 4800));
		map.put("alloy/widgets/listing_results/styles/partials/listed_by.js", new Range(696352, 5296));
		map.put("alloy/widgets/listing_results/styles/partials/location.js", new Range(701648, 4880));
		map.put("alloy/widgets/listing_results/styles/partials/mortgage_calculator.js", new Range(706528, 8192));
		map.put("alloy/widgets/listing_results/styles/partials/open_house.js", new Range(714720, 5392));
		map.put("alloy/widgets/listing_results/styles/partials/property_info.js", new Range(720112, 7488));
		map.put("alloy/widgets/listing_results/styles/partials/quick_connect.js", new Range(727600, 4880));
		map.put("alloy/widgets/listing_results/styles/partials/rooms.js", new Range(732480, 4800));
		map.put("alloy/widgets/listing_results/styles/partials/slideshow.js", new Range(737280, 5872));
		map.put("alloy/widgets/listing_results/styles/partials/well_call_you.js", new Range(743152, 6880));
		map.put("alloy/widgets/listing_results/styles/row.js", new Range(750032, 7280));
		map.put("alloy/widgets/listing_results/styles/widget.js", new Range(757312, 5824));
		map.put("alloy/widgets/loading_view/controllers/widget.js", new Range(763136, 1472));
		map.put("alloy/widgets/loading_view/styles/widget.js", new Range(764608, 4832));
		map.put("alloy/widgets/picker/controllers/widget.js", new Range(769440, 2848));
		map.put("alloy/widgets/picker/styles/widget.js", new Range(772288, 5120));
		map.put("alloy/widgets/picker_table/controllers/widget.js", new Range(777408, 3280));
		map.put("alloy/widgets/picker_table/styles/widget.js", new Range(780688, 5216));
		map.put("alloy/widgets/search_options/controllers/widget.js", new Range(785904, 11488));
		map.put("alloy/widgets/search_options/styles/widget.js", new Range(797392, 8624));
		map.put("alloy/widgets/share_sheet/controllers/twitter_screen.js", new Range(806016, 1728));
		map.put("alloy/widgets/share_sheet/controllers/widget.js", new Range(807744, 4064));
		map.put("alloy/widgets/share_sheet/styles/twitter_screen.js", new Range(811808, 4784));
		map.put("alloy/widgets/share_sheet/styles/widget.js", new Range(816592, 5648));
		map.put("alloy/widgets/title_bar/controllers/widget.js", new Range(822240, 2720));
		map.put("alloy/widgets/title_bar/styles/widget.js", new Range(824960, 5824));
		map.put("alloy.js", new Range(830784, 6768));
		map.put("api.js", new Range(837552, 1168));
		map.put("call_number.js", new Range(838720, 256));
		map.put("click_dispatch.js", new Range(838976, 256));
		map.put("common_requires.js", new Range(839232, 128));
		map.put("form.js", new Range(839360, 464));
		map.put("geo_miles_converter.js", new Range(839824, 304));
		map.put("geolocator.js", new Range(840128, 288));
		map.put("helpers/offlineControl.js", new Range(840416, 320));
		map.put("helpers/permissions.js", new Range(840736, 592));
		map.put("http.js", new Range(841328, 1392));
		map.put("jsOAuth-1.3.1.js", new Range(842720, 11120));
		map.put("map.js", new Range(853840, 2032));
		map.put("maps.js", new Range(855872, 304));
		map.put("nrequire.js", new Range(856176, 144));
		map.put("options_dialog.js", new Range(856320, 576));
		map.put("platform_vars.js", new Range(856896, 112));
		map.put("price_formatter.js", new Range(857008, 352));
		map.put("remember.js", new Range(857360, 400));
		map.put("repo.js", new Range(857760, 5056));
		map.put("scaler.js", new Range(862816, 736));
		map.put("social.js", new Range(863552, 15888));
		map.put("support/FunctionalJS/functional.js", new Range(879440, 9408));
		map.put("support/PreludeJS/prelude.js", new Range(888848, 5088));
		map.put("support/applicative.js", new Range(893936, 272));
		map.put("support/functor.js", new Range(894208, 416));
		map.put("support/http_client/http_client.bak.js", new Range(894624, 1168));
		map.put("support/http_client/http_client.js", new Range(895792, 1440));
		map.put("support/http_client/http_client_with_cache.js", new Range(897232, 4752));
		map.put("support/monad.js", new Range(901984, 1744));
		map.put("support/monoid.js", new Range(903728, 624));
		map.put("support/node-promise/fs-promise.js", new Range(904352, 304));
		map.put("support/node-promise/promise.js", new Range(904656, 5072));
		map.put("support/nrequire.js", new Range(909728, 32));
		map.put("support/promise.js", new Range(909760, 224));
		map.put("support/types.js", new Range(909984, 816));
		map.put("toggle_slide.js", new Range(910800, 192));
		map.put("toolbar.js", new Range(910992, 1104));
		map.put("twitter.js", new Range(912096, 5040));
		map.put("ti.cloud.js", new Range(917136, 28432));
		// The last entry ends at 945568 + 480 = 946048, the same count that initAssetsBytes
		// builds, so the table stops exactly at the end of the buffer. Adding or resizing an asset
		// means changing the table and that count together.
		map.put("_app_props_.json", new Range(945568, 480));
		// The unmodifiable wrapper makes any later put or remove throw
		// UnsupportedOperationException, so the table cannot change at run time.
		return Collections.unmodifiableMap(map);
	}
	// Placeholder of the full packed length: the packed, encrypted assets are not in these sources.
	private static String initAssetsBytes() {
		// The char count fixes the buffer length, because the ISO-8859-1 encoding in assetsBytes
		// turns each char into one byte.
		return new String(new char[946048]);
	}
	/**
	 * Returns the asset's text for a path in the table, null for a path that is not in it, and an
	 * empty string if TiVerify cannot be called. For example, "app.js" maps to Range(304, 1136),
	 * so bytes 304 through 1439 of the shared buffer go to TiVerify and the result is decoded into
	 * a String.
	 */
	@Override
	public String readAsset(String path) {
		// A null instance is handled just below by treating the build as non-production, which
		// skips the debugger check.
		TiApplication app = TiApplication.getInstance();
		// Only the exact deploy type string "production" counts. Calling equals on the literal
		// means a null deploy type gives false instead of throwing.
		boolean isProductionDeployType = 
			((app != null) 
				? "production".equals(app.getAppInfo().getDeployType()) 
				: false);
		// In a production build with a debugger attached, the whole process exits with status 1
		// before any asset is read. System.exit does not return normally, so the lookup below
		// never runs in that case. In any other build the debugger state is ignored.
		if (isProductionDeployType && Debug.isDebuggerConnected()) {
			Log.e("AssetCryptImpl", "Illegal State. Exit.");
			System.exit(1);
		}
		// The lookup is by exact string, so a different letter case or a leading slash misses and
		// falls to the null return.
		Range range = assets.get(path);
		// Returning null here lets the caller tell an unknown path apart from a failed decode,
		// which comes back as an empty string instead.
		if (range == null) return null;
		// Passes the whole shared buffer along with the window bounds, not a separate copy of the
		// slice. The range values come straight from the table, so their correctness depends on
		// initAssets matching the buffer.
		byte[] data = filterDataInRange(assetsBytes, range.offset, range.length);
		// The String(byte[]) constructor decodes with the platform default charset, which is UTF-8
		// on Android. So the returned bytes are read as UTF-8, not as the ISO-8859-1 used to build
		// the buffer. An empty array from a failed decode becomes an empty string.
		return new String(data);
	}

	// Decodes the given range through TiVerify, looked up by reflection.
	private static byte[] filterDataInRange(byte[] data, int offset, int length) {
		// The class and method are resolved by name on every call, with no caching, so each asset
		// read repeats the reflective lookup.
		try {
			// Throws ClassNotFoundException if no class by this name is on the class path; the
			// catch below turns that into an empty result.
			Class<?> cls = Class.forName("org.appcelerator.titanium.TiVerify");
			// getMethod finds only a public method whose parameters are exactly byte[], int and
			// int. Integer.TYPE is the class object for primitive int, not for Integer, so a
			// method declared with Integer parameters would not match.
			Method filterDataInRangeMethod = cls.getMethod("filterDataInRange", data.getClass(), Integer.TYPE, Integer.TYPE);
			// The class object is passed as the receiver, which invoke ignores for a static
			// method; an instance method would reject it with IllegalArgumentException. The two
			// ints are boxed for the call and unboxed by reflection. A result that is not a byte[]
			// throws ClassCastException, which is also caught below. A null result would pass the
			// cast, and readAsset would then throw when it builds the String.
			return (byte[]) filterDataInRangeMethod.invoke(cls, data, offset, length);
		} catch (Exception e) {
			// One handler covers a missing class or method, access failure, a wrong receiver, an
			// exception thrown inside TiVerify (wrapped in InvocationTargetException) and a bad
			// cast. It logs with the exception attached and does not rethrow.
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
		}
		// This is the fallback for any failure above: an empty array, which readAsset turns into
		// an empty string rather than null.
		return new byte[] {};
	}
}
