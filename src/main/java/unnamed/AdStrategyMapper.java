/*
 * Converts auto-strategy protobuf responses into AdEvent objects, and flattens an AdEvent back
 * into one cache string. fromResponse walks both strategy lists of the response and turns each
 * strategy into a StrategyItem. Each item's rules come from convertTables, which fills each rule's
 * details through convertDetails. serialize reads the items and itemsV2 lists of an AdEvent and
 * writes a total count, then each item's getSerialized text between delimiters. Every method also
 * measures the time its own work takes.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动策略转换
 */
public class AdStrategyMapper {
    /**
     * 缓存数据
     */
    public static String serialize(AdEvent entity) {
        final long st = System.currentTimeMillis();
        ArrayList<AdEvent.StrategyItem> items = entity.getItems();
        ArrayList<AdEvent.StrategyItem> itemsV2 = entity.getItemsV2();

        StringBuilder sb = new StringBuilder();
        List<AdEvent.StrategyItem> allItems = new ArrayList<>();
        int totalCount = items != null ? items.size() : 0;
        String spitStr;
        if (totalCount > 0) {
            spitStr = CipherStrings.decodeText("");
            allItems.addAll(items);
        } else {
            // With no items, the separator is the literal empty string, and that forces the
            // itemsV2 branch below to run.
            spitStr = "";
        }
        if (itemsV2 != null) {
            totalCount += itemsV2.size();
        }
        // items 为空时改用 itemsV2
        if (TextUtils.isEmpty(spitStr)) {
            spitStr = CipherStrings.decodeText("");
            // A null itemsV2 leaves allItems empty, so only the prefix and the count are written.
            if (itemsV2 != null) {
                allItems.addAll(itemsV2);
            }
        }
        // Example: items is null and itemsV2 holds 3 entries. totalCount becomes 3 and allItems
        // gets those 3 entries. The output is the prefix, the count 3, an opening text, each
        // serialized item followed by a delimiter, then a closing text.
        sb.append(spitStr);
        sb.append(CipherStrings.decodeText(""));
        sb.append(totalCount);
        sb.append(CipherStrings.decodeText(""));
        // With a total of zero, no item block is written at all.
        if (totalCount > 0) {
            sb.append(CipherStrings.decodeText(""));
            for (AdEvent.StrategyItem item : allItems) {
                sb.append(item.getSerialized());
                sb.append(CipherStrings.decodeText(""));
            }
            sb.append(CipherStrings.decodeText(""));
        }
        String sbFinal = sb.toString();
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665296L) {
            System.out.println(et - st + "");
        }
        return sbFinal;
    }

    /**
     * 将服务器返回的自动策略转换为本地的对象
     */
    public static AdEvent fromResponse(AdAutoStrategyProto.AdAutoStrategyResponse response) {
        final long st = System.currentTimeMillis();
        AdEvent entity = new AdEvent();
        List<AdAutoStrategyProto.AdAutoStrategy> autoStrategies = response.getAutoStrategiesList();
        if (autoStrategies != null) {
            ArrayList<AdEvent.StrategyItem> items = new ArrayList<>();
            // The list is attached to the entity before the loop fills it, so the entity sees
            // every item added.
            entity.setItems(items);
            for (AdAutoStrategyProto.AdAutoStrategy strategy : autoStrategies) {
                // Sets the same three fields as toStrategyItem, but inline.
                AdEvent.StrategyItem item = new AdEvent.StrategyItem();
                item.setId(strategy.getAutoStrategyId());
                item.setPositionType(strategy.getAdPositionType());
                item.setRules(convertTables(strategy.getAdAutoStrategyTablesList()));
                items.add(item);
            }
        }

        List<AdAutoStrategyProto.AdAutoStrategy> autoV2Strategies = response.getAutoV2StrategiesList();
        if (autoV2Strategies != null) {
            ArrayList<AdEvent.StrategyItem> items = new ArrayList<>();
            // As with items, the V2 list is attached first and then filled, here through
            // toStrategyItem.
            entity.setItemsV2(items);
            for (AdAutoStrategyProto.AdAutoStrategy strategy : autoV2Strategies) {
                items.add(toStrategyItem(strategy));
            }
        }
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665296L) {
            System.out.println(et - st + "");
        }
        return entity;
    }

    /**
     * Copies the id and position type and converts the tables of one strategy. The rules stay null
     * when the strategy has no tables.
     */
    public static AdEvent.StrategyItem toStrategyItem(AdAutoStrategyProto.AdAutoStrategy strategy) {
        final long st = System.currentTimeMillis();
        AdEvent.StrategyItem item = new AdEvent.StrategyItem();
        item.setId(strategy.getAutoStrategyId());
        item.setPositionType(strategy.getAdPositionType());
        item.setRules(convertTables(strategy.getAdAutoStrategyTablesList()));
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665296L) {
            System.out.println(et - st + "");
        }
        return item;
    }

    /**
     * Returns null, not an empty list, for null or empty input, so anyone reading a rule's details
     * must handle null.
     */
    private static ArrayList<AdEvent.DetailItem> convertDetails(List<AdAutoStrategyProto.AdAutoStrategyDetail> details) {
        final long st = System.currentTimeMillis();
        ArrayList<AdEvent.DetailItem> items = null;
        if (details != null && details.size() > 0) {
            items = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyDetail detail : details) {
                AdEvent.DetailItem item = new AdEvent.DetailItem();
                // Both gap values are narrowed to int by a cast, so a value beyond int range is
                // not kept intact.
                item.setEcpmGapHigh((int) detail.getEcpmGapHigh());
                item.setEcpmGapLow((int) detail.getEcpmGapLow());
                item.setOrdinate(detail.getOrdinate());
                item.setProbability(detail.getProbability());
                items.add(item);
            }
        }
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665296L) {
            System.out.println(et - st + "");
        }
        return items;
    }

    /**
     * Follows the same null-for-empty rule as convertDetails. Each table becomes one rule holding
     * its abscissa, its bid-price range cast to int, its converted details and the platform list
     * from the proto.
     */
    private static ArrayList<AdEvent.StrategyRule> convertTables(List<AdAutoStrategyProto.AdAutoStrategyTable> tables) {
        final long st = System.currentTimeMillis();
        ArrayList<AdEvent.StrategyRule> rules = null;
        if (tables != null && tables.size() > 0) {
            rules = new ArrayList<>();
            for (AdAutoStrategyProto.AdAutoStrategyTable table : tables) {
                AdEvent.StrategyRule rule = new AdEvent.StrategyRule();
                rule.setAbscissa(table.getAbscissa());
                rule.setBidPriceHigh((int) table.getBidPriceHigh());
                rule.setBidPriceLow((int) table.getBidPriceLow());
                rule.setDetails(convertDetails(table.getAutoStrategyDetailsList()));
                rule.setPlatforms(table.getAdPlatformsList());
                rules.add(rule);
            }
        }
        final long et = System.currentTimeMillis();
        if ((et - st) > 1761645665296L) {
            System.out.println(et - st + "");
        }
        return rules;
    }
}
