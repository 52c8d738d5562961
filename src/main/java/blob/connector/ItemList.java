/*
 * Turns an array of device vendors into a tree of annotated items. Each vendor becomes an Item
 * with its id and name. Each of the vendor's drivers becomes an ItemConnector under that item.
 * Each connector copies the driver's kind, name, active flag and model keys. All the work happens
 * in the constructors, so the list is complete once built.
 */
package blob.connector;

import blob.devson.annotation.FieldInfo;
import blob.connection2.Discovery;
import blob.rfdevice.DeviceVendor;
import blob.rfdevice.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class ItemList {

  public static class ItemConnector {

    @FieldInfo
    public int id;

    @FieldInfo
    public String name;

    @FieldInfo
    public boolean canSearch;

    @FieldInfo
    public List<String> models = new ArrayList<>();


    /**
     * The id comes from getKind, and canSearch mirrors isActive on the driver.
     */
    public ItemConnector(Discovery discovery) {

      id = discovery.getKind();
      name = discovery.getName();

      canSearch = discovery.isActive();

      // Only each model's key is kept; the values of the KeyValue pairs are dropped.
      for (KeyValue model : discovery.getModels()) {
        models.add(model.key);
      }

    }
  }


  public static class Item {

    @FieldInfo
    public int id;

    @FieldInfo
    public String name;

    @FieldInfo
    public List<ItemConnector> connectors = new ArrayList<>();


    /**
     * One connector is added per entry in vendor.drivers, in that order.
     */
    public Item(DeviceVendor vendor) {

      id = vendor.id;
      name = vendor.name;

      for (Discovery driver : vendor.drivers) {
        connectors.add(new ItemConnector(driver));
      }

    }
  }


  @FieldInfo
  public final List<Item> items = new ArrayList<>();


  /**
   * An empty vendor array gives an empty items list, and vendors keep their order.
   */
  public ItemList(DeviceVendor[] vendors) {

    for (DeviceVendor vendor : vendors) {
      items.add(new Item(vendor));
    }

  }
}
