package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The records' files, generated from the record: an EPUB, a PDF or an MP3. The first time a user
 * asks for a record's file the server is still preparing it and answers a page that says so.
 */
final class Files {

    /** The user and record pairs whose file is prepared. */
    private final Set<String> prepared = ConcurrentHashMap.newKeySet();

    /** GET {library}/opac/api/v2/records/{id}/file */
    void file(HttpExchange exchange, Records.Record record, String user) throws IOException {
        String type = type(record.format);
        if (type == null) {
            write(exchange, 404, "application/json", "{\"message\":\"NOT_FOUND\"}".getBytes(StandardCharsets.UTF_8));
        } else if (prepared.add(user + " " + record.id)) {
            write(exchange, 202, "text/html; charset=utf-8",
                    "<html><body><p>Your title is being prepared. Try again in a moment.</p></body></html>"
                            .getBytes(StandardCharsets.UTF_8));
        } else if (record.format.equals("EPUB")) {
            write(exchange, 200, type, epub(record));
        } else if (record.format.equals("PDF")) {
            write(exchange, 200, type, pdf(record));
        } else {
            write(exchange, 200, type, mp3(record));
        }
    }

    /** The Content-Type of a format's file, or null for a format without one. */
    private static String type(String format) {
        switch (format) {
            case "EPUB":
                return "application/epub+zip";
            case "PDF":
                return "application/pdf";
            case "MP3":
                return "audio/mpeg";
            default:
                return null;
        }
    }

    /** An EPUB 3: the stored mimetype first, the container, the package and one page. */
    private static byte[] epub(Records.Record record) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry entry = new ZipEntry("mimetype");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(mimetype);
            zip.closeEntry();
            String title = xml(record.title);
            entry(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n"
                    + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>");
            entry(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<dc:identifier id=\"id\">urn:isbn:" + record.code + "</dc:identifier>"
                    + "<dc:title>" + title + "</dc:title><dc:creator>" + xml(record.author) + "</dc:creator>"
                    + "<dc:language>" + record.language + "</dc:language>"
                    + "<meta property=\"dcterms:modified\">2025-01-01T00:00:00Z</meta></metadata>"
                    + "<manifest><item id=\"text\" href=\"text.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>"
                    + "</manifest><spine><itemref idref=\"text\"/></spine></package>");
            entry(zip, "OEBPS/text.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\">"
                    + "<head><title>" + title + "</title></head><body>"
                    + "<nav epub:type=\"toc\"><ol><li><a href=\"text.xhtml\">" + title + "</a></li></ol></nav>"
                    + "<h1>" + title + "</h1><p>" + xml(record.author) + "</p></body></html>");
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A one-page PDF 1.4 with the title and the author, and its cross-reference table. */
    private static byte[] pdf(Records.Record record) {
        String text = "BT /F1 16 Tf 24 150 Td (" + pdfText(record.title) + ") Tj 0 -24 Td /F1 12 Tf ("
                + pdfText(record.author) + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        // One byte a character, so the offsets above are byte offsets.
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String text) {
        return text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    /** An MP3: an ID3v2.3 tag with the title, then a second of silent 128 kbit/s frames. */
    private static byte[] mp3(Records.Record record) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] title = record.title.getBytes(StandardCharsets.ISO_8859_1);
        int frameSize = title.length + 1;
        int tagSize = 10 + frameSize;
        bytes.writeBytes(new byte[]{'I', 'D', '3', 3, 0, 0,
                (byte) (tagSize >> 21 & 0x7f), (byte) (tagSize >> 14 & 0x7f), (byte) (tagSize >> 7 & 0x7f), (byte) (tagSize & 0x7f)});
        bytes.writeBytes(new byte[]{'T', 'I', 'T', '2',
                (byte) (frameSize >> 24), (byte) (frameSize >> 16), (byte) (frameSize >> 8), (byte) frameSize, 0, 0, 0});
        bytes.writeBytes(title);
        // MPEG-1 layer III, 128 kbit/s, 44.1 kHz: 417-byte frames, 38 to a second.
        for (int i = 0; i < 38; i++) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xff;
            frame[1] = (byte) 0xfb;
            frame[2] = (byte) 0x90;
            bytes.writeBytes(frame);
        }
        return bytes.toByteArray();
    }

    private static void write(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
