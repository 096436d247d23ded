/*
 * Writes and reads Java-serialized objects, either in the app's private file storage by name or at
 * a file path. Each save deletes the old file before writing, so saving null leaves no file and a
 * later load fails with FileNotFoundException. A list file holds an int count followed by that
 * many objects, and loadList reads it back in the same order.
 */
package com.solmerix.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SerializeUtil {

    public static <T extends Serializable> void save(Context context, T object, String fileName) throws IOException {
        context.deleteFile(fileName);

        if (object == null) {
            return;
        }

        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE opens a fresh file readable only by this app.
            oos = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            oos.writeObject(object);
            // a failed write shows here, not in the close below, which drops its failure
            oos.flush();
        } finally {
            try {
                // If opening failed, oos is still null, and the exception that close raises here
                // is swallowed so the opening IOException reaches the caller.
                oos.close();
            }catch (Exception e) {
            }
        }
    }

    public static <T> T load(Context context, String fileName) throws IOException, ClassNotFoundException {
        T object;
        ObjectInputStream ois = null;
        InputStream in = null;
        try {
            in = context.openFileInput(fileName);
            ois = new ObjectInputStream(in);
            // Unchecked cast: a wrong T is not detected here but where the caller first uses the
            // result.
            object = (T) ois.readObject();
            return object;
        } finally {
            try {
                ois.close();
            } catch (Exception e) {}
            // ois is null when the header could not be read
            try {
                in.close();
            } catch (Exception e) {}
        }
    }

    public static <T extends Serializable> void saveList(Context context, List<T> objects, String fileName) throws IOException {
        context.deleteFile(fileName);

        // A null list deletes the file, while an empty list still writes a file holding the count
        // 0.
        if (objects == null) {
            return;
        }

        // 件数に続けて各要素を書き込む
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            // The count goes first so loadList knows how many readObject calls to make.
            oos.writeInt(objects.size());
            for (Object object : objects) {
                oos.writeObject(object);
            }
            oos.flush();
        } finally {
            try {
                oos.close();
            } catch (Exception e) { }
        }
    }

    public static <T> List<T> loadList(Context context, String fileName) throws IOException, ClassNotFoundException {
        List<T> objects = new ArrayList<>();
        ObjectInputStream ois = null;
        InputStream in = null;
        try {
            in = context.openFileInput(fileName);
            ois = new ObjectInputStream(in);
            // Example: a file saved from three items reads 3, then three objects. A file cut short
            // throws EOFException, which is an IOException.
            int length = ois.readInt();
            for (int i=0; i<length; i++) {
                objects.add((T)ois.readObject());
            }
            return objects;
        } finally {
            try {
                ois.close();
            } catch (Exception e) {}
            // ois is null when the header could not be read
            try {
                in.close();
            } catch (Exception e) {}
        }
    }

    /////////////////////////////////////////////////

    public static <T extends Serializable> void save(T object, String filePath) throws IOException {
        // Same steps as the Context version, but at any path; File.delete returns false without
        // error when nothing is there.
        new File(filePath).delete();

        if (object == null) {
            return;
        }

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(new File(filePath)));
            oos.writeObject(object);
            // a failed write shows here, not in the close below, which drops its failure
            oos.flush();
        } finally {
            try {
                oos.close();
            }catch (Exception e) {
            }
        }
    }

    public static <T> T load(String filePath) throws IOException, ClassNotFoundException {
        T object;
        ObjectInputStream ois = null;
        InputStream in = null;
        try {
            in = new FileInputStream(new File(filePath));
            // The constructor reads the stream header, so a file that is empty or not serialized
            // data fails here.
            ois = new ObjectInputStream(in);
            object = (T) ois.readObject();
            return object;
        } finally {
            try {
                ois.close();
            } catch (Exception e) {}
            // ois is null when the header could not be read
            try {
                in.close();
            } catch (Exception e) {}
        }
    }
}
