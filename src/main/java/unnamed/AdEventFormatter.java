/*
 * Converts a strategy-file protobuf answer into an AdEvent, and serializes an AdEvent for the log.
 * Both directions rely on AdStrategyMapper.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

/** Reads a strategy file's answer into an {@link AdEvent}, and writes an {@link AdEvent} out for the log. */
public final class AdEventFormatter {

    private AdEventFormatter() {
    }

    /**
     * The answer's strategies become the event's details; its bindings (a strategy id for a position, whose rules
     * are still to be read from their file) become its tables.
     */
    public static AdEvent format(AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        AdEvent event = new AdEvent();
        List<AdEvent.StrategyItem> details = new ArrayList<>();
        // Each strategy is converted by AdStrategyMapper and kept in the answer's order.
        for (AdAutoStrategyProto.AdAutoStrategy strategy : response.getAutoStrategiesList()) {
            details.add(AdStrategyMapper.toStrategyItem(strategy));
        }
        event.setDetails(details);
        // The tables list is never null, even when the answer has no bindings.
        ArrayList<AdEvent.StrategyItem> tables = new ArrayList<>();
        for (AdAutoStrategyFileProto.AutoStrategyBinding binding : response.getAutoStrategyBindingsList()) {
            // A binding item carries only the strategy id and the position id. Its url, position
            // type and rules keep their defaults until the strategy's file is read.
            AdEvent.StrategyItem item = new AdEvent.StrategyItem();
            item.setId(binding.getAutoStrategyId());
            item.setPosition(binding.getAdPositionId());
            tables.add(item);
        }
        event.setTables(tables);
        return event;
    }

    public static String format(AdEvent event) {
        // Serialization is left entirely to AdStrategyMapper.
        return AdStrategyMapper.serialize(event);
    }
}
