/*
 * Runs one greeting check per name against the bundled page, with ScalaReporter mixed in so each
 * test gets its reporting.
 */
package ru.evvirex.selenide.reporter

import com.codeborne.selenide.Condition.text
import com.codeborne.selenide.Selenide.{$, open}
import org.scalatest.funsuite.AnyFunSuite

class ExampleSuite extends AnyFunSuite with ScalaReporter {

  for (name <- Seq("Ann", "Bob")) test(s"greets $name") {
    open(getClass.getResource("/page.html").toString)
    $("#name").setValue(name)
    $("#greet").click()
    $("#out").shouldHave(text(s"Hello, $name"))
  }
}
