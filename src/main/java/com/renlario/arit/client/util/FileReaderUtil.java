package com.renlario.arit.client.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileReaderUtil
{
    /**
     * Legge un file di testo (UTF-8) e lo restituisce come stringa.
     */
    public static String readFile(String filePath) throws IOException {
        return FileUtils.readFileToString(new File(filePath), "UTF-8");
    }
}
