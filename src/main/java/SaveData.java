/*
 * Wraps one MIDP record store behind zero-based indexes. open() must run first, because every
 * other method uses the static store it sets.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveData {
  private static RecordStore store = null;

  public static final void open() throws Exception {
    try {
      // Passing true creates the store if it does not exist yet.
      store = RecordStore.openRecordStore("data11", true);
    }
    catch (RecordStoreException e) {
      throw e;
    }
  }

  public static final int count() throws Exception {
    try {
      return store.getNumRecords();
    }
    catch (Exception e) {
      throw e;
    }
  }



  public static final void append(byte[] data) throws Exception
  {
    try
    {
      // The store gives each new record the next ID, starting at 1, so the first append becomes
      // index 0.
      store.addRecord(data, 0, data.length);
    }
    catch (Exception e)
    {
      throw e;
    }
  }



  public static final void write(int index, byte[] data) throws Exception
  {
    try
    {
      // Index 0 maps to record ID 1.
      store.setRecord(index + 1, data, 0, data.length);
    }
    catch (Exception e)
    {
      throw e;
    }
  }



  public static final byte[] read(int index) throws Exception
  {
    try
    {
      // Index 2 maps to record ID 3.
      return store.getRecord(index + 1);
    }
    catch (Exception e)
    {
      throw e;
    }
  }
}
