/*
 * Opens the bundled address database and defines the (title, code) pair that its rows become.
 * openDatabase copies the raw resource into the app's data folder whenever the target file is
 * missing, then opens that file with SQLiteDatabase, so later calls reuse the copy. Any exception
 * during the copy or the open is logged under the tag "cc" and gives null instead of a database.
 * AddressItem has no logic beyond value equality and a text form.
 */
package app.address;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.support.StringHelper;

import com.quasaro.wuchanlian.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public final class AddressDatabase {

    /**
     * Serializable value holding one row's name and code; equals and hashCode both cover both
     * fields.
     */
    public static final class AddressItem implements Serializable {
        public String code;
        public String title;

        /**
         * Both arguments must be non-null because the Kotlin intrinsics throw on null, so blank
         * entries are built with empty strings.
         */
        public AddressItem(String title, String code) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(code, "code");
            this.title = title;
            this.code = code;
        }

        @Override
        public boolean equals(Object obj) {
            // The same instance returns true at once; otherwise the other object must be an
            // AddressItem whose title and code both match.
            if (this != obj) {
                if (obj instanceof AddressItem) {
                    AddressItem addressItem = (AddressItem) obj;
                    if (Intrinsics.areEqual(this.title, addressItem.title) && Intrinsics.areEqual(this.code, addressItem.code)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String title = this.title;
            int codeHash = 0;
            // Combines as 31 × title hash + code hash, with a null field counted as 0. Two empty
            // strings hash to 0, so every blank padding item hashes to 0 and all of them compare
            // equal.
            int hashCode = (title != null ? title.hashCode() : 0) * 31;
            String code = this.code;
            if (code != null) {
                codeHash = code.hashCode();
            }
            return hashCode + codeHash;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ProvinceData(title=");
            stringBuilder.append(this.title);
            stringBuilder.append(", code=");
            return StringHelper.appendAndBuild(stringBuilder, this.code, ")");
        }
    }

    /**
     * Returns an open database, which the loaders in AddressDialog close after each query, or null
     * when copying or opening throws.
     */
    public static final SQLiteDatabase openDatabase(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        StringBuilder stringBuilder = new StringBuilder();
        // The package's data folder, so on a device the result takes the form
        // "/data/data/<package>/city_cn.s3db".
        stringBuilder.append(context.getApplicationInfo().dataDir);
        stringBuilder.append("/city_cn.s3db");
        String path = stringBuilder.toString();
        try {
            // copy the bundled database out of the raw resources on first use
            if (!new File(path).exists()) {
                InputStream openRawResource = context.getResources().openRawResource(R.raw.city);
                Intrinsics.checkNotNullExpressionValue(openRawResource, "context.resources.openRawResource(R.raw.city)");
                // The copy goes to a side file first, so a copy that fails partway never sits at
                // path and is made again on the next call.
                File partFile = new File(path + ".part");
                FileOutputStream fileOutputStream = new FileOutputStream(partFile);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream,
                // flushing each chunk as it is written.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = openRawResource.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    fileOutputStream.flush();
                }
                fileOutputStream.close();
                openRawResource.close();
                partFile.renameTo(new File(path));
            }
            // Passing null selects the default cursor factory; an existing file at path is opened
            // as it is.
            return SQLiteDatabase.openOrCreateDatabase(path, null);
        } catch (FileNotFoundException e) {
            Log.e("cc", "File not found");
            e.printStackTrace();
        } catch (IOException e2) {
            Log.e("cc", "IO exception");
            e2.printStackTrace();
        } catch (Exception e3) {
            StringBuilder stringBuffer = StringHelper.newBuilder("exception ");
            stringBuffer.append(e3.toString());
            Log.e("cc", stringBuffer.toString());
        }
        return null;
    }
}
