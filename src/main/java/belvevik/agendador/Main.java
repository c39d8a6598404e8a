/*
 * Runs the scheduled processes that are due, or opens their configuration window when started with
 * one argument. The static block reads acesso.ini, picks a JDBC driver from the sgbd key, connects
 * the shared acesso, and exits with status 1 if the connection fails. main stamps
 * AGENDADOR.ULTIMA_EXECUCAO, runs executarProcessos, and commits everything in a single
 * transaction. For each due process, executarProcessos works out a planned time and calls
 * executarProcesso, which extracts the process's library jars to disk, loads its main class
 * through a fresh URLClassLoader, and inserts the returned HTML as a report. It then writes the
 * next run time. externalClassLoader, when set, is the parent of those loaders and the loader
 * XStream uses to read CONFIG_XML.
 */
package belvevik.agendador;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.EddyConnection;
import componente.Propriedades;
import componente.Util;

import belvevik.atualizador.AtualizacaoBd;
import belvevik.modelo.DlgConfigurarSistema;

import org.firebirdsql.gds.ISCConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class Main {

    /**
     * Shared connection holder, created in the static block. It is also passed to every executed
     * process, and main disconnects it and sets it to null at the end of a run.
     */
    private static Acesso acesso;
    /**
     * Path is relative to the working directory, so the program must be started from the folder
     * that holds acesso.ini.
     */
    private static Propriedades propriedades = new Propriedades("./acesso.ini");
    // Classloader externo, definido via setExternalClassLoader
    private static ClassLoader externalClassLoader;

    static {
        try {
            if (acesso == null) {
                acesso = new Acesso();
            }
            propriedades.carregar();
            String usr = getPropriedades().getProperty("usuario", "#");
            String sen;
            // The stored senha is hex-decoded, then encrypted with criptografar32 and
            // DlgConfigurarSistema.chave before it is passed to conectar. Any exception in that
            // conversion leaves an empty password rather than stopping the initializer.
            try {
                sen = Util.criptografar32(Util.decriptografarHex(getPropriedades().getProperty("senha", "#")), DlgConfigurarSistema.chave);
            } catch (Exception e) {
                sen = "";
            }
            // Only "postgresql" and "firebird" are matched. Any other value, including a missing
            // key, selects the SQL Server driver. Firebird alone uses ISO8859_1 encoding.
            String encode, drv, sgbd = getPropriedades().getProperty("sgbd", "sqlserver");
            if (sgbd.equals("postgresql")) {
                encode = "UTF-8";
                drv = "org.postgresql.Driver";
            } else if (sgbd.equals("firebird")) {
                encode = "ISO8859_1";
                drv = "org.firebirdsql.jdbc.FBDriver";
            } else {
                // sqlserver
                encode = "UTF-8";
                drv = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
            }

            String host = getPropriedades().getProperty("host", "#"),
                    cam = getPropriedades().getProperty("bd", "#");
            // Falls back to the "caminho" key only when "bd" comes back empty or blank.
            if (cam == null || cam.trim().length() == 0) {
                cam = getPropriedades().getProperty("caminho", "#");
            }
            String port = getPropriedades().getProperty("porta", "");
            String tipoConexao = getPropriedades().getProperty("tipoConexao", "#");

            // Logs every connection parameter except the password.
            System.out.println(drv + " " + host + " " + cam + " " + port
                    + " " + usr + " " + encode + " " + sgbd + " " + tipoConexao);

            // On failure, Firebird error codes are turned into specific messages, with code 0 read
            // as incomplete parameters. Every other DBMS, and any unlisted Firebird code, reports
            // the driver's last message.
            if (!acesso.conectar(drv, host, cam, port, usr, sen, encode, sgbd, tipoConexao)) {
                String causa;
                if (sgbd.equals("firebird")) {
                    switch (acesso.getUltimoCodigoErro()) {
                        case 0:
                            causa = "Parâmetros de conexão incompletos. Verifique a configuração do servidor de banco de dados.";
                            break;
                        case ISCConstants.isc_io_error:
                            causa = "O caminho do banco de dados está incorreto ou o servidor não possui permissão para acessá-lo!";
                            break;
                        case ISCConstants.isc_wrong_ods:
                            causa = "A estrutura do banco de dados não é suportada. O banco de dados"
                                    + " pode ter sido criado por uma versão mais atual do Firebird (servidor).";
                            break;
                        case ISCConstants.isc_login:
                            causa = "Senha ou usuário do banco de dados incorretos!";
                            break;
                        case ISCConstants.isc_network_error:
                            causa = "O host especificado não foi encontrado. Verifique se seu computador está "
                                    + "ligado corretamente na rede,\nas configurações de seu firewall e se o servidor está ligado!";
                            break;
                        default:
                            causa = acesso.getUltimaMensagem();
                            break;
                    }
                } else {
                    causa = acesso.getUltimaMensagem();
                }
                System.out.println("Falha ao conectar.\n\nCausa: " + causa);
                System.exit(1);
            }
        } catch (Exception ex) {
            // Because this runs in a static initializer, the wrapped exception reaches the first
            // user of Main as an ExceptionInInitializerError.
            throw new RuntimeException(ex);
        }
    }

    public static Propriedades getPropriedades() {
        return propriedades;
    }

    /**
     * Selects processes that have never been scheduled (PROXIMA_EXECUCAO null) or whose time is at
     * or before now. It runs them one after another on the caller's transaction c, so every
     * reschedule update is committed or lost together with main's commit.
     */
    private static void executarProcessos(EddyConnection c) throws Exception {
        String sql = "select ID_PROCESSO, DESCRICAO, PROCESSO, TIPO_FREQUENCIA, \n"
                + "HORARIO, FREQUENCIA_HORA, ULTIMA_EXECUCAO, PROXIMA_EXECUCAO, CONFIG_XML, FREQUENCIA_DIAS\n"
                + "from AGENDADOR_PROCESSO \n"
                + "where PROXIMA_EXECUCAO is null or PROXIMA_EXECUCAO <= ?";

        PreparedStatement ps = c.prepareStatement(sql);
        ps.setTimestamp(1, new Timestamp(new java.util.Date().getTime()));
        ResultSet rs = ps.executeQuery();

        while (rs.next()) {
            int id_processo = rs.getInt("ID_PROCESSO");
            // Resolves the PROCESSO column to the ProcessoAgendavelInterf implementation that
            // supplies the parameters, system id and main class.
            ProcessoAgendavelInterf processo = ProcessoAgendavelLoader.getProcessoPorId(rs.getString("PROCESSO"));
            Long horarioPrevisto = null;
            Calendar now = new GregorianCalendar();
            now.setTimeInMillis(System.currentTimeMillis());

            // Keeps the stored next time of day but moves it to today's date. For example, a run
            // that was due three days ago at 08:30 gets a planned time of today at 08:30, so
            // missed days are not replayed.
            if (rs.getTimestamp("PROXIMA_EXECUCAO") != null) {
                horarioPrevisto = rs.getTimestamp("PROXIMA_EXECUCAO").getTime();
                Calendar horario = new GregorianCalendar();
                horario.setTimeInMillis(horarioPrevisto);
                horario.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
                horario.set(Calendar.MONTH, now.get(Calendar.MONTH));
                horario.set(Calendar.YEAR, now.get(Calendar.YEAR));
                horarioPrevisto = horario.getTimeInMillis();
            } else if (rs.getTimestamp("HORARIO") != null) {
                Calendar calendar = new GregorianCalendar();
                Calendar horario = new GregorianCalendar();
                horario.setTime(rs.getTimestamp("HORARIO"));
                calendar.set(now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH),
                        horario.get(Calendar.HOUR_OF_DAY),
                        horario.get(Calendar.MINUTE));
                horarioPrevisto = calendar.getTimeInMillis();
            } else {
                horarioPrevisto = System.currentTimeMillis();
            }

            String[] params = processo.getParametros(id_processo);
            // When an external loader is set, XStream uses it to resolve the classes named in
            // CONFIG_XML. A null CONFIG_XML passes a null configuration to the process.
            XStream xstream = new XStream();
            if (getExternalClassLoader() != null) {
                xstream.setClassLoader(getExternalClassLoader());
            }
            Object config_xml = rs.getString("CONFIG_XML")== null? null : xstream.fromXML(rs.getString("CONFIG_XML"));

            // executarProcesso catches its own exceptions, so a process that fails is still
            // rescheduled below.
            executarProcesso(c, config_xml, params, processo, id_processo);

            // TIPO_FREQUENCIA holds the ordinal of a TipoFrequencia constant, so reordering the
            // enum changes the meaning of stored rows. A value out of range throws here, which
            // ends the run before main's commit.
            TipoFrequencia tipoFrequencia = TipoFrequencia.values()[rs.getInt("TIPO_FREQUENCIA")];
            Calendar calendar = new GregorianCalendar();
            // The next time is counted from the planned time, not from the moment of execution, so
            // the time of day stays fixed from run to run.
            calendar.setTimeInMillis(horarioPrevisto);

            /**
             * Utilizada para verificação de próxima execução no configurado por
             * dias.
             */
            long dataMaisProxima = 0;

            // Daily adds one day, weekly adds seven days (one WEEK_OF_MONTH), and monthly adds one
            // month. Every other frequency adds FREQUENCIA_HORA hours; for example, 6 hours from
            // 08:30 gives 14:30.
            switch (tipoFrequencia) {
                case diariamente:
                    calendar.add(Calendar.DATE, 1);
                    break;
                case semanalmente:
                    calendar.add(Calendar.WEEK_OF_MONTH, 1);
                    break;
                case mensalmente:
                    calendar.add(Calendar.MONTH, 1);
                    break;
                // Each digit 1 to 7 found in FREQUENCIA_DIAS stands for Sunday through Saturday.
                // For each digit, the search starts one day after the planned date and moves to
                // that weekday, and the earliest result wins. For example, "246" planned on a
                // Monday gives next Monday, Wednesday and Friday, so Wednesday is chosen, at the
                // same time of day.
                case somenteOsDias:

                    /**
                     * Verificar a data no configurado por dias.
                     */
                    String frequenciaDias = rs.getString("FREQUENCIA_DIAS");
                    // If FREQUENCIA_DIAS is null or contains none of the digits, dataMaisProxima
                    // stays 0. The stored next time is then the epoch, which is already due on the
                    // following run.
                    if (frequenciaDias != null) {
                        // indexOf matches a digit anywhere in the string, so any separators or
                        // ordering are accepted.
                        if (frequenciaDias.indexOf("1") > -1) {
                            calendar = new GregorianCalendar();
                            calendar.setTimeInMillis(horarioPrevisto);
                            calendar.add(Calendar.DAY_OF_WEEK, 1);
                            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                                calendar.add(Calendar.DAY_OF_WEEK, 1);
                            }
                            // 0 means that no candidate has been found yet. Otherwise, only an
                            // earlier day replaces the current choice.
                            if (dataMaisProxima == 0l || calendar.getTimeInMillis() < dataMaisProxima) {
                                dataMaisProxima = calendar.getTimeInMillis();
                            }
                        }
                        if (frequenciaDias.indexOf("2") > -1) {
                            calendar = new GregorianCalendar();
                            calendar.setTimeInMillis(horarioPrevisto);
                            calendar.add(Calendar.DAY_OF_WEEK, 1);
                            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                                calendar.add(Calendar.DAY_OF_WEEK, 1);
                            }
                            if (dataMaisProxima == 0l || calendar.getTimeInMillis() < dataMaisProxima) {
                                dataMaisProxima = calendar.getTimeInMillis();
                            }
                        }
                        if (frequenciaDias.indexOf("3") > -1) {
                            calendar = new GregorianCalendar();
                            calendar.setTimeInMillis(horarioPrevisto);
                            calendar.add(Calendar.DAY_OF_WEEK, 1);
                            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.TUESDAY) {
                                calendar.add(Calendar.DAY_OF_WEEK, 1);
                            }
                            if (dataMaisProxima == 0l || calendar.getTimeInMillis() < dataMaisProxima) {
                                dataMaisProxima = calendar.getTimeInMillis();
                            }
                        }
                        if (frequenciaDias.indexOf("4") > -1) {
                            calendar = new GregorianCalendar();
                            calendar.setTimeInMillis(horarioPrevisto);
                            calendar.add(Calendar.DAY_OF_WEEK, 1);
                            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
                                calendar.add(Calendar.DAY_OF_WEEK, 1);
                            }
                            if (dataMaisProxima == 0l || calendar.getTimeInMillis() < dataMaisProxima) {
                                dataMaisProxima = calendar.getTimeInMillis();
                            }
                        }
                        if (frequenciaDias.indexOf("5") > -1) {
                            calendar = new GregorianCalendar();
                            calendar.setTimeInMillis(horarioPrevisto);
                            calendar.add(Calendar.DAY_OF_WEEK, 1);
                            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY) {
                                calendar.add(Calendar.DAY_OF_WEEK, 1);
                            }
                            if (dataMaisProxima == 0l || calendar.getTimeInMillis() < dataMaisProxima) {
                                dataMaisProxima = calendar.getTimeInMillis();
                            }
                        }
                        if (frequenciaDias.indexOf("6") > -1) {
                            calendar = new GregorianCalendar();
                            calendar.setTimeInMillis(horarioPrevisto);
                            calendar.add(Calendar.DAY_OF_WEEK, 1);
                            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
                                calendar.add(Calendar.DAY_OF_WEEK, 1);
                            }
                            if (dataMaisProxima == 0l || calendar.getTimeInMillis() < dataMaisProxima) {
                                dataMaisProxima = calendar.getTimeInMillis();
                            }
                        }
                        if (frequenciaDias.indexOf("7") > -1) {
                            calendar = new GregorianCalendar();
                            calendar.setTimeInMillis(horarioPrevisto);
                            calendar.add(Calendar.DAY_OF_WEEK, 1);
                            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                                calendar.add(Calendar.DAY_OF_WEEK, 1);
                            }
                            if (dataMaisProxima == 0l || calendar.getTimeInMillis() < dataMaisProxima) {
                                dataMaisProxima = calendar.getTimeInMillis();
                            }
                        }
                    }
                    break;
                default:
                    calendar.add(Calendar.HOUR_OF_DAY, rs.getInt("FREQUENCIA_HORA"));
                    break;
            }

            long proximaExecucao;
            if (tipoFrequencia == TipoFrequencia.somenteOsDias) {
                proximaExecucao = dataMaisProxima;
            } else {
                proximaExecucao = calendar.getTimeInMillis();
            }

            //Atualizar o horário
            sql = "update AGENDADOR_PROCESSO set PROXIMA_EXECUCAO = ?, ULTIMA_EXECUCAO = ? where ID_PROCESSO = ?";
            // ULTIMA_EXECUCAO records the planned time, not the actual moment the process ran.
            ps = c.prepareStatement(sql);
            ps.setTimestamp(1, new Timestamp(proximaExecucao));
            ps.setTimestamp(2, new Timestamp(horarioPrevisto));
            ps.setInt(3, id_processo);
            ps.executeUpdate();
            ps.close();
        }
        // Closes the statement of the due-process query once every row has been handled.
        rs.getStatement().close();
    }

    /**
     * Any single argument, whatever its value, opens the window on the event thread and returns
     * without running processes.
     */
    public static void main(String[] args) {
        if (args.length == 1) {
            // --configurar: abre a janela dos agendamentos em vez de executar os processos
            java.awt.EventQueue.invokeLater(() -> new FrmAgendador(null, acesso).setVisible(true));
            return;
        }
        // Prints the JVM's maximum heap size in megabytes.
        System.out.println("Memória disponível >>>> : " + ((int) (Runtime.getRuntime().maxMemory() / Math.pow(1024, 2))) + "Mb");

        try {
            try {
                //Registrar a última execução do agendador.
                EddyConnection c = acesso.novaTransacao();
                try {
                    // The AGENDADOR timestamp, every report and every reschedule share this
                    // transaction. If any step throws, commit is skipped and the connection is
                    // still closed.
                    PreparedStatement ps = c.prepareStatement("update AGENDADOR set ULTIMA_EXECUCAO = ?");
                    ps.setTimestamp(1, new Timestamp(new java.util.Date().getTime()));
                    ps.executeUpdate();

                    executarProcessos(c);

                    c.commit();
                } finally {
                    c.close();
                }
            } catch (InterruptedException ie) {
                //ignorar
            }
            // Reached both after a normal run and after an ignored InterruptedException. When any
            // other exception is thrown, disconnect is skipped.
            acesso.desconectar();
            acesso = null;
            System.gc();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Executa o processo agendado num classloader com as bibliotecas do
     * sistema do processo e grava o relatório da execução.
     */
    private static void executarProcesso(EddyConnection c, Object config_xml, String[] params, ProcessoAgendavelInterf processo, int id_processo) {
        try {
            // Each ATUALIZACAO row for the process's system id names one library file to put on
            // the process's classpath.
            String sql = "select CAMINHO, VERSAO from ATUALIZACAO where SISTEMA = " + Util.quotarStr(processo.getIdSistema());
            ResultSet rs = c.createStatement().executeQuery(sql);

            List<URL> libs = new ArrayList();

            while (rs.next()) {
                AtualizacaoBd atualizacaoBd = new AtualizacaoBd(c, processo.getIdSistema(), rs.getString("CAMINHO"), -1);

                // Files are cached in a folder named after VERSAO and written only when missing,
                // so a new VERSAO creates a new file while existing ones are reused.
                File f = new File("./ver_" + rs.getString("VERSAO") + "./" + atualizacaoBd.getCaminho());

                if (!f.exists()) {
                    // Creates the version folder the first time a library of that version is
                    // extracted.
                    f.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        atualizacaoBd.escreverAtualizacaoStream(fos);
                    } finally {
                        fos.close();
                    }
                    atualizacaoBd = null;
                    System.gc();
                }

                libs.add(f.toURI().toURL());
            }

            // Copies the list into the array that URLClassLoader takes, logging each library URL.
            URL[] URLs = new URL[libs.size()];

            for (int i = 0; i < URLs.length; i++) {
                System.out.println(libs.get(i));
                URLs[i] = libs.get(i);
            }

            String retorno;
            try {
                // A new loader is built on every run. With an external loader, that loader is its
                // parent; otherwise the URLClassLoader gets its default parent.
                ClassLoader classLoader = externalClassLoader == null ? new URLClassLoader(URLs) : URLClassLoader.newInstance(URLs, externalClassLoader);
                Class clazz = classLoader.loadClass(processo.getMainClass());
                // newInstance needs a public no-argument constructor, and the cast needs the
                // loaded class to implement ExecutarInterf.
                ExecutarInterf executarInterf = (ExecutarInterf) clazz.newInstance();
                // The process receives the shared acesso, not the transaction c, along with its
                // loader, its configuration and its parameters.
                retorno = executarInterf.executarProcesso(classLoader, acesso, config_xml, params);
                executarInterf = null;
                clazz = null;
                classLoader = null;
                System.gc();
            } catch (Exception ex) {
                ex.printStackTrace();
                retorno = "<b>O processo gerou uma exceção durante sua execução:</b><br><br>\n<code>\n"
                        + ex.toString()
                        + "\n</code>";
            }

            // The new ID_RELATORIO is the current maximum plus one, with 1 for the first report.
            // DlgRelatorioExecucao relies on higher ids being newer.
            sql = "insert into AGENDADOR_RELATORIO (ID_RELATORIO, HTML_DATA, ID_PROCESSO, HORARIO) values ((select coalesce(max(ID_RELATORIO), 0) + 1 from"
                    + " AGENDADOR_RELATORIO), ?, ?, ?)";
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, retorno);
            ps.setInt(2, id_processo);
            ps.setTimestamp(3, new Timestamp(new java.util.Date().getTime()));
            ps.executeUpdate();
            ps.close();
            // Closes the statement of the ATUALIZACAO query.
            rs.getStatement().close();
        } catch (Exception ex) {
            // A failure while extracting libraries or inserting the report is only printed. The
            // caller then goes on to reschedule the process.
            ex.printStackTrace();
        }
    }

    public static ClassLoader getExternalClassLoader() {
        return externalClassLoader;
    }

    /**
     * Define o classloader externo, usado como pai dos classloaders dos
     * processos agendáveis e pelo XStream na leitura da configuração.
     *
     * @param aExternalClassLoader
     */
    public static void setExternalClassLoader(ClassLoader aExternalClassLoader) {
        // Must be called before executarProcessos for its loader to reach XStream and the process
        // class loaders.
        externalClassLoader = aExternalClassLoader;
    }

}
