// Stand-in for the maker's ad slot model (lyads.model.AdSlotInfo): one slot of an ad id on one
// platform, with its price and its cumulative weight (0-100) for the weighted pick.
package lyads.model;

public class AdSlotInfo {
    public String id;
    public int price;
    public String platform;
    public int weight;
}
