/*
 * Process-wide singleton that maps integer ids to AdContent instances, so code that holds only an
 * id can look the content up again. register returns the existing id when the same object,
 * compared by reference, is already present, and otherwise gives it the next value of a counter.
 * Ids are never reused: after A gets 0 and B gets 1, unregistering 0 and registering C gives 2.
 * The check and insert run in a block locked on the class, and the map is concurrent for unlocked
 * reads and removals.
 */
package tv.melsadex.sdk.adContent;

import android.support.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import tv.melsadex.logger.ConsoleLog;

public class AdContentRegistry {

  private ConcurrentMap<Integer, AdContent> contents;
  private static AdContentRegistry instance;
  private Integer nextId;

  private AdContentRegistry() {
    contents = new ConcurrentHashMap<Integer, AdContent>();
    nextId = 0;
  }

  /**
   * Lazy creation under the class lock, so concurrent first calls share one instance.
   */
  public static synchronized AdContentRegistry getInstance() {
    if (instance == null) {
      instance = new AdContentRegistry();
    }
    return instance;
  }

  @Nullable public AdContent getContent(Integer id) {
    return contents.get(id);
  }

  /**
   * Register the adContennt to the adContentRegistry.
   * @param content to add
   * @return the key of the adContent in the registry.
   */
  public Integer register(AdContent content) {
      Integer adContentId;

      // Builds a debug line listing the current size and keys; it is read outside the lock and is
      // informational only.
      StringBuilder builderLog = new StringBuilder();

      builderLog.append("Add adContent").append(" registry size #").
              append(Integer.toString(contents.size())).append("  contain :");

      for (Map.Entry<Integer, AdContent> entry : contents.entrySet()) {
          builderLog.append(" #").append(entry.getKey());
      }

      ConsoleLog.d("AdContentRegistry", builderLog.toString());

    // Keeps the duplicate scan, insert and counter increment atomic, so two threads cannot get the
    // same id.
    synchronized (AdContentRegistry.class) {
        for (Map.Entry<Integer, AdContent> entry : contents.entrySet()) {
            if (entry.getValue() == content) {
                ConsoleLog.v("AdContentRegistry", "already container this #" +
                        Integer.toString(entry.getKey()));
                return entry.getKey();
            }
        }
        adContentId = nextId;
        contents.put(adContentId, content);
        nextId++;
    }

      String toLog = "add adContent #" + Integer.toString(adContentId);
      ConsoleLog.d("AdContentRegistry", toLog);

    return adContentId;
  }

  public void unregister(int id) {
    contents.remove(id);
  }

  /**
   * Always throws, so cloning never yields a second registry.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException();
  }

}
