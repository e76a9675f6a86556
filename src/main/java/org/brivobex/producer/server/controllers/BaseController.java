/*
 * Base for controllers that need the raw request body: resolveRequestContent copies the servlet
 * input stream into a byte array in 2048-byte chunks and returns the whole body, so an empty body
 * gives an empty array.
 */
package org.brivobex.producer.server.controllers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.brivobex.utils.log.Logger;

abstract class BaseController {
    @Autowired
    private Logger logger;

    final byte[] resolveRequestContent(HttpServletRequest request) throws Exception {
        ServletInputStream stream = null;
        ByteArrayOutputStream bos = null;
        byte[] buf = null;
        try {
            stream = request.getInputStream();
            bos = new ByteArrayOutputStream();
            int size = 2048;
            buf = new byte[size];
            int length = 0;
            // read returns -1 only at end of stream; only each chunk's actual length is written,
            // so a short final read adds no stale bytes left in buf.
            while ((length = stream.read(buf, 0, size)) != -1) {
                bos.write(buf, 0, length);
            }
            return bos.toByteArray();
        } finally {
            if (!Objects.isNull(stream)) {
                try {
                    stream.close();
                } catch (IOException e) {
                    logger.error(e);
                }
            }
            if (!Objects.isNull(bos)) {
                try {
                    bos.close();
                } catch (IOException e) {
                    logger.error(e);
                }
            }
        }
    }
}
