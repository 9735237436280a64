/*
 * View of custom report details, read and replaced as a string map.
 */
package beer.devs.nativepackets.api;

import java.util.Map;

public interface CustomReportDetailsPacketView extends PacketView {
    Map<String, String> details();
    void details(Map<String, String> details);
}
