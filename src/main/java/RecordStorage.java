/*
 * Keeps one record per named RMS store. load returns null when the store or record is missing or
 * any access fails; save creates the store if needed and adds or overwrites the record. Both close
 * the store afterwards, ignoring errors.
 */
import javax.microedition.rms.RecordStore;

// one record (id 1) per record store name
public final class RecordStorage {

    static byte[] load(String name) {
        RecordStore store = null;
        byte[] data = null;
        try {
            // Opening with false does not create the store, so a missing one throws and load
            // returns null.
            store = RecordStore.openRecordStore(name, false);
            if (store.getNumRecords() > 0) data = store.getRecord(1);
        } catch (Exception e) {
            data = null;
        }
        close(store);
        return data;
    }

    static void save(String name, byte[] data, int offset, int length) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            // An empty store gets its first record added; otherwise record 1 is overwritten.
            if (store.getNumRecords() == 0) store.addRecord(data, offset, length);
            else store.setRecord(1, data, offset, length);
        } catch (Exception e) {
        }
        close(store);
    }

    private static void close(RecordStore store) {
        if (store == null) return;
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
