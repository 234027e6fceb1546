package net.ixvavo.duet.tools.io.biamp.tesira.dr1_0_0;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ObjectRef;
import net.ixvavo.duet.tools.lang.biamp.tesira.dr1_0_0.ObjectType;

/**
 * Handle-based file access returning long results. A result of zero or more is a handle, count or
 * position; the FILE_ codes are negative. Handles stay in fileMap after closing.
 */
public class FileManager {
    
    public static final int     FILE_OK                     = 0;
    public static final int     FILE_INVALID_HANDLE         = -1;
    public static final int     FILE_INVALID_FILENAME       = -2;
    public static final int     FILE_INVALID_IOFLAG         = -3;
    public static final int     FILE_INVALID_DIRECTORY      = -4;
    public static final int     FILE_DISK_ERROR             = -5;
    public static final int     FILE_INVALID_PARAMETER      = -6;
    public static final int     FILE_ALREADY_CLOSE          = -7;
    public static final int     FILE_NAME_EXISTS            = -8;
    public static final int     FILE_END_OF_FILE            = -9;
    public static final int     FILE_BUFFER_TOO_SMALL       = -10;
    public static final int     FILE_DISK_FULL              = -11;
    public static final int     FILE_DIRECTORY_NOT_LOADED   = -12;
    public static final int     FILE_DIRECTORY_EXISTS       = -13;
 
    /**
     * IOFLAG_NEW discards prior contents. IOFLAG_APPEND keeps them and creates the file only if it
     * is missing.
     */
    public static final int     IOFLAG_READ                 = 1;    //"r"
    public static final int     IOFLAG_NEW                  = 2;    //"rw"
    public static final int     IOFLAG_APPEND               = 3;    //"rw"
    private static FileManager  m_instance                  = null;
    private Map                 fileMap                     = Collections.synchronizedMap(new HashMap());
    /**
     * One lock shared by every handle. It serializes seeks and writes, but not reads.
     */
    private Object              sync                        = new Object();
    
    private FileManager() {
    }
    
    public static synchronized FileManager getInstance() {
        if (m_instance == null) {
            m_instance = new FileManager();
        }
        
        return m_instance;
    }
    
    /**
     * Opens an existing file or creates a new file. This function creates a file for input/output 
     * if nIOFlag is 2, opens an existing file if nIOFlag is 1, or appends a file if nIOFlag is 3. 
     * @param sFilePath
     * @param lIOFlag
     * @return handle to file or FILE_ERROR_CODE if error
     */
    public long FileOpen(String sFilePath, long lIOFlag) {
        long lRet = 0;
        
        try {
            // Flags outside 1 to 3 fail before the file is touched.
            if ((lIOFlag < IOFLAG_READ) || (lIOFlag > IOFLAG_APPEND)) {
                return FILE_INVALID_IOFLAG;
            }
            
            ManagedFile file = new ManagedFile(sFilePath, lIOFlag);

            if (lIOFlag == IOFLAG_READ) {
                if (!file.exists()) {
                    lRet = FILE_INVALID_FILENAME;
                }
                else {
                    file.setAccessor("r");
                }
            }
            else if (lIOFlag == IOFLAG_APPEND) {
                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        lRet = FILE_DISK_ERROR;
                    }
                    
                }
                
                if (lRet == 0) {
                    file.setAccessor("rw");
                }
            }
            else {
                if (file.exists()) {
                    file.delete();
                }
                
                if (file.createNewFile()) {
                    file.setAccessor("rw");
                }
                else {
                    lRet = FILE_DISK_ERROR;
                }
            }
            
            if ((file != null) && (lRet == 0)) {
                fileMap.put(new Long(file.getHandle()), file);
                lRet = file.getHandle();
            }
        }
        catch (IOException e) {
            lRet = FILE_DISK_ERROR;
        }
        catch (Exception e) {
            lRet = FILE_DISK_ERROR;
        }
        
        // A zero handle is reported as FILE_INVALID_HANDLE, so a successful open never returns 0.
        if (lRet==0){
            lRet = FILE_INVALID_HANDLE;
        }
        return lRet;
    }
    
    /**
     * Closes a file. 
     * @param lFileHandle
     * @return 0 if success or FILE_ERROR_CODE if error
     */
    public long FileClose(long lFileHandle) {
        long lRet = 0;
        
        ManagedFile file = getFile(lFileHandle);
        if (file != null) {
            // A null accessor is treated as closed, so a repeated close returns FILE_ALREADY_CLOSE
            // rather than FILE_INVALID_HANDLE.
            if (file.getAccessor() != null) {
                lRet = file.setAccessor("");
            }
            else {
                lRet = FILE_ALREADY_CLOSE;
            }
        }
        else {
            lRet = FILE_INVALID_HANDLE;
        }
        
        return lRet;
    }
    
    /**
     * Reads ASCII or binary data of a specified byte length from a file. 
     * The number of data bytes read will be less than the specified length if 
     * the end of the file was encountered.
     * @param lFileHandle
     * @param rStrBuffer
     * @param lBufLen
     * @return number of bytes read or FILE_ERROR_CODE if error
     */
    public long FileRead(long lFileHandle, ObjectRef rStrBuffer, long lBufLen) {
        long lRet = 0;

        // rStrBuffer must be non-null and of type STRING. A null throws before the try block.
        if (!ObjectType.STRING.equals(rStrBuffer.getType())) {
            lRet = FILE_INVALID_PARAMETER;
            return lRet;
        }
        
        RandomAccessFile access = getFileAccess(lFileHandle);
        if (access != null) {
            StringBuffer buffer = new StringBuffer();
            try {
                // The cap uses the whole file length, not the bytes left after the current
                // pointer. Reading stops early on -1.
                long len = access.length();
                if (len > 0){
                    int count = 0;
                    // A 10-byte file with lBufLen 4 reads at most 4 bytes. An lBufLen of 0 or less
                    // reads nothing, returns 0 and leaves rStrBuffer unchanged.
                    if (len > lBufLen){
                        len = lBufLen;
                    }
                    while (buffer.length() < len){
                        int nextByte = access.read();
                        if (nextByte >= 0) {
                            // Each byte becomes one char from 0 to 255, so the string length
                            // equals the bytes read.
                            buffer.append((char) nextByte);
                            count ++;
                        }
                        else{
                            // -1 is end of stream
                            lRet = FILE_END_OF_FILE;
                            break;
                        }
                    }
                    // A partial read at end of file replaces FILE_END_OF_FILE with the count. Only
                    // an empty read reports end of file.
                    if (buffer.length() > 0){
                        rStrBuffer.valueOf(buffer.toString()); 
                        lRet = buffer.length();
                    }
                    
                }
                else{
                    // An empty file is reported as end of file, not as 0 bytes.
                    lRet = FILE_END_OF_FILE;
                }
            }
            catch(EOFException e){
                if (buffer.length() > 0){
                    rStrBuffer.valueOf(buffer.toString()); 
                    lRet = buffer.length();
                }
                else{
                    lRet = FILE_END_OF_FILE;
                }
            }
            catch (IOException e) {
                lRet = FILE_DISK_ERROR;
            }
            catch (Exception e) {
                lRet = FILE_DISK_ERROR;
            }
        }
        else {
            lRet = FILE_INVALID_HANDLE;
        }
        
        return lRet;
    }

    /**
     * Reads a line of ASCII characters of a specified length from a file. 
     * 
     * If the line does not fit in the length specified, data is lost.
     * @param lFileHandle
     * @param rStrBuffer
     * @param lBufLen
     * @return number of bytes read or FILE_ERROR_CODE if error
     */
    public long FileReadLine(long lFileHandle, ObjectRef rStrBuffer, long lBufLen) {
        long lRet = 0;
        
        if (!ObjectType.STRING.equals(rStrBuffer.getType())) {
            lRet = FILE_INVALID_PARAMETER;
            return lRet;
        }
        
        RandomAccessFile access = getFileAccess(lFileHandle);
        if (access != null) {
            StringBuffer buffer = new StringBuffer();
            try {
                long len = access.length();
                if (len > 0){
                    // readLine drops the line terminator and maps each byte to one char.
                    String line = access.readLine();
                    
                    if (line != null){
                        buffer.append(line);
                        // An lBufLen of 0 or less disables truncation.
                        if ((lBufLen > 0) && (lBufLen < buffer.length())){
                            //has a max buf length of lBufLen
                            rStrBuffer.valueOf(buffer.substring(0, (int)lBufLen)); 
                        }
                        else{
                            rStrBuffer.valueOf(buffer.toString());
                        }
                        // Returns the full line length even when truncated: "ABCDEF" with lBufLen
                        // 4 stores "ABCD" and returns 6.
                        lRet = buffer.length();
                    }
                    else{
                        // null is end of stream
                        lRet = FILE_END_OF_FILE;
                    }
                    
                }
                else{
                    lRet = FILE_END_OF_FILE;
                }
            }
            catch(EOFException e){
                if (buffer.length() > 0){
                    rStrBuffer.valueOf(buffer.toString()); 
                    lRet = buffer.length();
                }
                else{
                    lRet = FILE_END_OF_FILE;
                }
            }
            catch (IOException e) {
                lRet = FILE_DISK_ERROR;
            }
            catch (Exception e) {
                lRet = FILE_DISK_ERROR;
            }
        }
        else {
            lRet = FILE_INVALID_HANDLE;
        }
        
        return lRet;
    }

    /**
     * Positions a file pointer to the specified byte position. 
     * @param lFileHandle
     * @param lPos
     * @return lPos the new absolute position or FILE_ERROR_CODE if error
     */
    public long FileSeek(long lFileHandle, long lPos) {
        long lRet = 0;
        
        RandomAccessFile access = getFileAccess(lFileHandle);
        if (access != null) {
            try {
                // A position equal to the file length is allowed and lands at the end. A negative
                // position passes this check, but seek throws, giving FILE_DISK_ERROR.
                if (access.length() >= lPos) {
                    synchronized (sync) {
                        access.seek(lPos);
                    }
                    // Position 0 is a valid result here, unlike a 0 from FileOpen.
                    lRet = access.getFilePointer();
                }
                else {
                    lRet = FILE_INVALID_PARAMETER;
                }
            }
            catch (IOException e) {
                lRet = FILE_DISK_ERROR;
            }
            catch (Exception e) {
                lRet = FILE_DISK_ERROR;
            }
        }
        else {
            lRet = FILE_INVALID_HANDLE;
        }
        
        return lRet;
    }

    /**
     * Writes a specified number of characters of data into a file. 
     * @param lFileHandle
     * @param sBuffer
     * @param lBufLen
     * @return number of bytes written or FILE_ERROR_CODE if error
     */
    public long FileWrite(long lFileHandle, String sBuffer, long lBufLen) {
        long lRet = 0;
        
        // An empty string is rejected. A null one throws before the try block.
        if (sBuffer.length() == 0) {
            lRet = FILE_INVALID_PARAMETER;
            return lRet;
        }
        
        RandomAccessFile access = getFileAccess(lFileHandle);
        if (access != null) {
            try {
                String sub = sBuffer;
                // The cast runs only when lBufLen is below the string length, so it always fits.
                // An lBufLen of 0 writes nothing and returns 0; a negative one makes substring
                // throw, reported as FILE_DISK_ERROR.
                if (sBuffer.length() > lBufLen) {
                    sub = sBuffer.substring(0, (int)lBufLen);
                }

                synchronized (sync) {
                    // writeBytes writes only the low byte of each char.
                    access.writeBytes(sub);
                }
                
                // The count uses the platform default charset. It matches the bytes written when
                // every char is ASCII.
                lRet = sub.getBytes().length;
            }
            catch (IOException e) {
                lRet = FILE_DISK_ERROR;
            }
            catch (Exception e) {
                lRet = FILE_DISK_ERROR;
            }
        }
        else {
            lRet = FILE_INVALID_HANDLE;
        }
        
        return lRet;
    }

    /**
     * Writes a line of data to a file. Writes a maximum of the specified number of 
     * characters and follows with the system line separator. 
     * If the line length is longer than the length specified, data is lost.
     * @param lFileHandle
     * @param sBuffer
     * @param lLineLen
     * @return number of bytes written or FILE_ERROR_CODE if error
     */
    public long FileWriteLine(long lFileHandle, String sBuffer, long lLineLen) {
        long lRet = 0;
        
        if (sBuffer.length() == 0) {
            lRet = FILE_INVALID_PARAMETER;
            return lRet;
        }
        
        RandomAccessFile access = getFileAccess(lFileHandle);
        if (access != null) {
            try {
                String sub = sBuffer;
                // Same truncation rules as FileWrite, applied before the separator is added.
                if (sBuffer.length() > lLineLen) {
                    sub = sBuffer.substring(0, (int)lLineLen);
                }
                
                // The separator comes after truncation, so it is never cut and counts toward the
                // result. "ABCDEF" with lLineLen 3 and "\n" writes "ABC\n" and returns 4.
                sub = new StringBuffer(sub).append(System.getProperty("line.separator")).toString();

                synchronized (sync) {
                    access.writeBytes(sub);
                }
                
                lRet = sub.getBytes().length;
            }
            catch (IOException e) {
                lRet = FILE_DISK_ERROR;
            }
            catch (Exception e) {
                lRet = FILE_DISK_ERROR;
            }
        }
        else {
            lRet = FILE_INVALID_HANDLE;
        }
        
        return lRet;
    }

    /**
     * Determines the size of a file. 
     * @param lFileHandle
     * @return the byte size of the file or FILE_ERROR_CODE if error
     */
    public long FileSize(long lFileHandle) {
        long lRet = 0;
        
        ManagedFile file = getFile(lFileHandle);
        if (file != null) {
            // Reads the length from the file, not the accessor, so a closed handle still answers.
            lRet = file.length();
        }
        else {
            lRet = FILE_INVALID_HANDLE;
        }
        
        return lRet;
    }
    
    private ManagedFile getFile(long lFileHandle) {
        ManagedFile file = null;
        Long lKey = new Long(lFileHandle);
        // Unknown handles give null, which callers report as FILE_INVALID_HANDLE.
        if (fileMap.containsKey(lKey)) {
            file = (ManagedFile) fileMap.get(lKey);
        }
        
        return file;
    }
    
    private RandomAccessFile getFileAccess(long lFileHandle) {
        RandomAccessFile access = null;
        
        ManagedFile file = getFile(lFileHandle);
        if (file != null) {
            // A null accessor, which FileClose treats as closed, makes read, write and seek report
            // FILE_INVALID_HANDLE.
            access = file.getAccessor();
        }
        
        return access;
    }

}
