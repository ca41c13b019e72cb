/*
 * Models the auto strategies the strategy server sends: by position type, as a second version, as
 * answered by a strategy file, and as bindings still to resolve. As a PriorityLabel, it also
 * carries an outcome code and message. Each StrategyItem holds StrategyRules, and each rule holds
 * DetailItems. Several getters return the same field under other names. Callers should go by the
 * field a getter reads, not by its name.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad positions' auto strategies (as the strategy server or its files give them), and, being a
 * {@link PriorityLabel}, the code and message of a strategy's or a chain's outcome.
 * A strategy ({@link StrategyItem}) is kept for one kind of ad position; its rules ({@link StrategyRule}) give the
 * price range and the platforms for which each of their details ({@link DetailItem}) applies.
 */
public class AdEvent extends PriorityLabel {

    /**
     * Any of these lists may be null when the answer left the field out.
     */
    private ArrayList<StrategyItem> items;
    private ArrayList<StrategyItem> itemsV2;
    private List<StrategyItem> details;
    private ArrayList<StrategyItem> tables;

    public AdEvent() {
    }

    public AdEvent(int code, String message) {
        super(code, message);
    }

    /** The strategies by position type. */
    public ArrayList<StrategyItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<StrategyItem> items) {
        this.items = items;
    }

    /** The second version's strategies. */
    public ArrayList<StrategyItem> getItemsV2() {
        return itemsV2;
    }

    public void setItemsV2(ArrayList<StrategyItem> itemsV2) {
        this.itemsV2 = itemsV2;
    }

    /**
     * Returns the same list as getItemsV2, not a separate set.
     */
    public ArrayList<StrategyItem> getExtraItems() {
        return itemsV2;
    }

    /** The strategies a strategy file answered with. */
    public List<StrategyItem> getDetails() {
        return details;
    }

    public void setDetails(List<StrategyItem> details) {
        this.details = details;
    }

    /** The strategies the answer names whose rules are still to be read from their files. */
    public ArrayList<StrategyItem> getTables() {
        return tables;
    }

    public void setTables(ArrayList<StrategyItem> tables) {
        this.tables = tables;
    }

    /** The strategy of one kind of ad position. */
    public static class StrategyItem {
        /**
         * The id doubles as the strategy's name and as its load type, through the getters below.
         */
        private String id;
        private int positionType;
        private String position;
        private String url;
        private ArrayList<StrategyRule> rules;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /** The strategy's name: its id. */
        public String getName() {
            return id;
        }

        /** The load type a position asks its strategy by: the strategy's id. */
        public String getLoadType() {
            return id;
        }

        public int getPositionType() {
            return positionType;
        }

        public void setPositionType(int positionType) {
            this.positionType = positionType;
        }

        /**
         * Returns the position type, the same value as getPositionType.
         */
        public int getType() {
            return positionType;
        }

        /** The position the strategy was fetched for. */
        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        /** Where the strategy's file is. */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ArrayList<StrategyRule> getRules() {
            return rules;
        }

        public void setRules(ArrayList<StrategyRule> rules) {
            this.rules = rules;
        }

        /** The strategy as the strategy cache stores it. */
        public String getSerialized() {
            // Gives fastjson's JSON text for the whole item, rules included.
            return JSON.toJSONString(this);
        }
    }

    /** One rule of a strategy: a price range, the platforms it is for, and its details. */
    public static class StrategyRule {
        /**
         * getName and getAbscissa both return this value.
         */
        private String abscissa;
        /**
         * The rule's price range, read through getHigh and getLow.
         */
        private int bidPriceHigh;
        private int bidPriceLow;
        private int retries;
        private int limit;
        private ArrayList<DetailItem> details;
        private List<String> platforms;

        public String getName() {
            return abscissa;
        }

        public String getAbscissa() {
            return abscissa;
        }

        public void setAbscissa(String abscissa) {
            this.abscissa = abscissa;
        }

        public int getHigh() {
            return bidPriceHigh;
        }

        public void setBidPriceHigh(int bidPriceHigh) {
            this.bidPriceHigh = bidPriceHigh;
        }

        public int getLow() {
            return bidPriceLow;
        }

        public void setBidPriceLow(int bidPriceLow) {
            this.bidPriceLow = bidPriceLow;
        }

        public int getRetries() {
            return retries;
        }

        public void setRetries(int retries) {
            this.retries = retries;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public ArrayList<DetailItem> getDetails() {
            return details;
        }

        public void setDetails(ArrayList<DetailItem> details) {
            this.details = details;
        }

        /** The platforms the rule is for. */
        public List<String> getTags() {
            // Returns the rule's own list. A caller that changes it changes the rule.
            return platforms;
        }

        public void setPlatforms(List<String> platforms) {
            // Stores a copy, so later changes to the caller's list do not reach the rule. Null
            // stays null.
            this.platforms = platforms == null ? null : new ArrayList<>(platforms);
        }
    }

    /** One detail of a rule: the price gap it spans and the chance it is taken with. */
    public static class DetailItem {
        private int ecpmGapHigh;
        private int ecpmGapLow;
        private String ordinate;
        private double probability;

        /**
         * The gap's lower bound, so getStart and getEnd span ecpmGapLow to ecpmGapHigh.
         */
        public int getStart() {
            return ecpmGapLow;
        }

        public int getEnd() {
            return ecpmGapHigh;
        }

        public void setEcpmGapHigh(int ecpmGapHigh) {
            this.ecpmGapHigh = ecpmGapHigh;
        }

        public void setEcpmGapLow(int ecpmGapLow) {
            this.ecpmGapLow = ecpmGapLow;
        }

        /**
         * Returns the ordinate.
         */
        public String getName() {
            return ordinate;
        }

        public void setOrdinate(String ordinate) {
            this.ordinate = ordinate;
        }

        /**
         * Returns the probability as a double, despite the getter's name.
         */
        public double getType() {
            return probability;
        }

        public void setProbability(double probability) {
            this.probability = probability;
        }
    }
}
