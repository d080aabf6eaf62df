/*
 * Builds quiz fixtures two ways. serve writes a JSON document to a temporary file and points the
 * "firestore.data" system property at it. The document holds count level-one questions and a
 * caller-supplied coin document. questions builds ten QuestionItem objects in memory. Both sets
 * use the same texts, options and right option "2", so a test can compare what the data source
 * holds with what the quiz receives.
 */
package com.cloud.constellation.business.knowledge;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Questions and coin settings for the Firestore stand-in, and the questions as the quiz gets them.
 */
class KnowledgeTestData {

    /** Level 1 questions with orders 1000 up to 1000 + count - 1; the right option is "2". */
    static void serve(int count, String coinDocument) throws IOException {
        // The key order mirrors the order values, so count 3 gives entries q1000, q1001 and q1002.
        StringBuilder json = new StringBuilder("{\"Question-level1\":{");
        for (int order = 1000; order < 1000 + count; order++) {
            // The comma goes only before entries after the first, so the object stays valid JSON;
            // count 0 leaves it empty.
            json.append(order > 1000 ? "," : "").append(String.format("\"q%d\":{\"order\":%d,\"query_text\":\"Q%d\","
                    + "\"option1\":\"a\",\"option2\":\"b\",\"option3\":\"c\",\"option4\":\"d\",\"right_option\":\"2\"}", order, order, order));
        }
        // coinDocument is inserted unescaped, so it must already be a complete JSON value.
        json.append("},\"com.cloud.constellation\":{\"coin\":").append(coinDocument).append("}}");
        File file = File.createTempFile("firestore", ".json");
        // Marking the file for deletion at JVM exit lets repeated calls pile up files without
        // leaving them behind.
        file.deleteOnExit();
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // The property holds the path of the newest file, so a later serve call replaces the data
        // of an earlier one.
        System.setProperty("firestore.data", file.getPath());
    }

    static ArrayList<QuestionItem> questions() {
        ArrayList<QuestionItem> questions = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            QuestionItem item = new QuestionItem();
            item.setmAnswerTitle("Q" + i);
            item.setmOption1("a");
            item.setmOption2("b");
            item.setmOption3("c");
            // Question 3 gets an empty fourth option, so the list covers a question with only
            // three filled options.
            item.setmOption4(i == 3 ? "" : "d");
            item.setmRightOption("2");
            questions.add(item);
        }
        return questions;
    }
}
